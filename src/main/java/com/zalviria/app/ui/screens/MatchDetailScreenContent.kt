/*
 * Builds the match detail screen as one vertically scrolling column of cards: a header, info rows,
 * an optional prize list, a name form for joined upcoming matches, room credentials, a rules or
 * match tab, and any error text. Every changing value arrives as a Compose state holder owned by
 * the caller, so reading it here recomposes the screen when it changes. The name field, the tab
 * row and the room card share those holders, so typing a name or switching tabs updates the other
 * parts in the same pass. Saving the name is handed to the view model, and no state is created in
 * this file.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * progress and slotsLeft come in already computed and go to the info rows unchanged; matchId stays
 * a String here and is parsed only when the name is saved.
 */
@Composable
internal fun MatchDetailScreenContent(
  scrollState: ScrollState,
  match: Match,
  progress: Float,
  slotsLeft: Int,
  isJoined: MutableState<Boolean>,
  inGameNameInput: MutableState<String>,
  matchId: String,
  viewModel: AppViewModel,
  isLoading: State<Boolean>,
  detailTab: MutableIntState,
  gameRules: List<String>,
  errorMessage: State<String?>
) {
  // Scrolling uses the caller's scrollState, so the caller keeps the scroll position; padding is
  // horizontal only, and the spacers set the vertical gaps.
  Column(
    modifier =
      Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = 16.dp, vertical = 0.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Card(
      shape = RoundedCornerShape(16.dp),
      colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
      elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
      MatchHeaderContent(match = match)
    }

    Spacer(Modifier.height(12.dp))

    Card(
      shape = RoundedCornerShape(14.dp),
      colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
      MatchInfoRowsContent(match = match, progress = progress, slotsLeft = slotsLeft)
    }

    // The prize text is split on line breaks, each piece trimmed and blank pieces dropped; for
    // example "1st: 500\n\n 2nd: 200 " gives the two entries "1st: 500" and "2nd: 200". If nothing
    // is left, the prize card and its spacer are skipped.
    val prizeEntries = match.prizeDistribution.lines().map { it.trim() }.filter { it.isNotEmpty() }
    if (prizeEntries.isNotEmpty()) {
      Spacer(Modifier.height(12.dp))
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        PrizeDetailsContent(prizeDetailLines = prizeEntries)
      }
    }

    Spacer(Modifier.height(12.dp))

    // The form needs both conditions, so a joined user sees no name form once the status is
    // anything other than UPCOMING.
    if (isJoined.value && match.status == MatchStatus.UPCOMING) {
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        InGameNameFormContent(
          match = match,
          inGameNameInput = inGameNameInput,
          matchId = matchId,
          viewModel = viewModel,
          isLoading = isLoading
        )
      }
      Spacer(Modifier.height(12.dp))
    }

    // Room id and password are passed as empty strings unless joined. The "Playing as" value takes
    // the typed input, then the saved myInGameName, then a dash; ifBlank counts whitespace as
    // blank, so input "  " with an empty saved name shows "—".
    RoomCredentialsCard(
      isJoined = isJoined.value,
      roomId = if (isJoined.value) match.roomId else "",
      roomPassword = if (isJoined.value) match.roomPassword else "",
      playingAs = inGameNameInput.value.ifBlank { match.myInGameName }.ifBlank { "—" }
    )

    Spacer(Modifier.height(12.dp))

    TabRow(
      selectedTabIndex = detailTab.intValue,
      containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f)
    ) {
      MatchDetailTabs(detailTab = detailTab)
    }
    Spacer(Modifier.height(10.dp))
    // Only index 1 selects the match card; any other value, including 0, shows the rules.
    if (detailTab.intValue == 1) {
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        MatchTabContent(match = match)
      }
    } else {
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        RulesTabContent(gameRules = gameRules)
      }
    }

    // The error line appears only when the message is non-null; an empty string still adds the
    // spacer and an empty Text.
    errorMessage.value?.let {
      Spacer(Modifier.height(8.dp))
      Text(
        text = it,
        color = danger,
        fontSize = 12.sp
      )
    }

    // Leaves 88dp of empty space after the last item at the end of the scroll.
    Spacer(Modifier.height(88.dp))
  }
}

/**
 * In-game name form. The typed name lives in inGameNameInput so the room card's "Playing as" line
 * follows it; Save sends it through updateMatchInGameName, which reloads the match.
 */
@Composable
private fun InGameNameFormContent(
  match: Match,
  inGameNameInput: MutableState<String>,
  matchId: String,
  viewModel: AppViewModel,
  isLoading: State<Boolean>
) {
  Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
    Text("Your In-Game Name", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(
      value = inGameNameInput.value,
      onValueChange = { inGameNameInput.value = it },
      modifier = Modifier.fillMaxWidth(),
      singleLine = true,
      label = { Text("In-game name") },
      placeholder = { Text(match.myInGameName.ifBlank { "Name used in the game" }) }
    )
    Spacer(Modifier.height(8.dp))
    // A matchId that does not parse as an Int makes the tap do nothing. The name is trimmed before
    // it is sent, and the enabled check rejects whitespace-only input, so an empty name is never
    // sent.
    Button(
      onClick = { matchId.toIntOrNull()?.let { viewModel.updateMatchInGameName(it, inGameNameInput.value.trim()) } },
      enabled = !isLoading.value && inGameNameInput.value.isNotBlank(),
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(12.dp),
      colors = ButtonDefaults.buttonColors(containerColor = red600)
    ) {
      // While loading, the spinner replaces the label, and the enabled check above also disables
      // the button, which blocks a second save.
      if (isLoading.value) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
      } else {
        Text("Save Name", fontWeight = FontWeight.SemiBold)
      }
    }
  }
}

/** Tab 0 is the rules, tab 1 the match; the caller picks the card from detailTab. */
@Composable
private fun MatchDetailTabs(detailTab: MutableIntState) {
  // Each tab's index is its place in this list, so reordering the titles changes which card the
  // caller's detailTab == 1 check shows.
  listOf("Rules", "Match").forEachIndexed { index, title ->
    Tab(
      selected = detailTab.intValue == index,
      onClick = { detailTab.intValue = index },
      selectedContentColor = red600,
      unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
      text = { Text(title, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
    )
  }
}

/** The "Match" tab: schedule, version and type, then the players who joined, by slot. */
@Composable
private fun MatchTabContent(match: Match) {
  Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
    InfoRow(Icons.Default.Schedule, "Schedule", MatchDisplay.scheduleLabel(match))
    InfoRow(Icons.Default.Visibility, "Version", match.versionType)
    InfoRow(Icons.Default.Category, "Type", match.matchType)
    if (match.participants.isNotEmpty()) {
      Spacer(Modifier.height(8.dp))
      Text("Joined Players", fontSize = 14.sp, fontWeight = FontWeight.Bold)
      // Sorting builds a new list for display only and leaves match.participants unchanged. A
      // blank inGameName falls back to username; for example, slot 3 with a blank name and the
      // username "ace" shows "#3  ace".
      match.participants.sortedBy { it.slotNumber }.forEach { p ->
        Text(
          "#${p.slotNumber}  ${p.inGameName.ifBlank { p.username }}",
          fontSize = 13.sp,
          modifier = Modifier.padding(vertical = 3.dp)
        )
      }
    }
  }
}

/** Numbered rules; an empty list shows a single line instead. */
@Composable
private fun RulesTabContent(gameRules: List<String>) {
  Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
    Text("Rules", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    if (gameRules.isEmpty()) {
      Text("No rules have been posted for this match.", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
    }
    // Numbers start at index + 1, so the first rule reads "1."; with an empty list this loop draws
    // nothing and only the message above shows.
    gameRules.forEachIndexed { index, rule ->
      Text("${index + 1}. $rule", fontSize = 13.sp, lineHeight = 18.sp, modifier = Modifier.padding(vertical = 3.dp))
    }
  }
}
