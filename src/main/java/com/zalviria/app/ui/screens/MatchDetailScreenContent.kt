package com.zalviria.app.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Lays out the match detail page as one vertical scroll of cards.
 */
@Composable
internal fun MatchDetailScreenContent(
  scrollState: ScrollState,
  match: Match,
  progress: Float,
  slotsLeft: Int,
  isJoined: MutableState<Boolean>,
  gameNameInput: MutableState<String>,
  matchId: String,
  viewModel: AppViewModel,
  isLoading: State<Boolean>,
  detailTab: MutableIntState,
  gameRules: List<String>,
  errorMessage: State<String?>
) {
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
      MatchDetailCardContent1(match = match)
    }

    Spacer(Modifier.height(12.dp))

    Card(
      shape = RoundedCornerShape(14.dp),
      colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
      MatchDetailCardContent2(match = match, progress = progress, slotsLeft = slotsLeft)
    }

    // One prize entry per line of prizeDistribution. Lines are trimmed and blank ones dropped, so
    // "1st: 50\n\n 2nd: 20 " gives two entries. If nothing is left, the whole card and its spacer
    // are skipped.
    val prizeEntries = match.prizeDistribution.lines().map { it.trim() }.filter { it.isNotEmpty() }
    if (prizeEntries.isNotEmpty()) {
      Spacer(Modifier.height(12.dp))
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        MatchDetailCardContent3(prizeEntries = prizeEntries)
      }
    }

    Spacer(Modifier.height(12.dp))

    // The in-game name form shows only for a joined match that is still UPCOMING. Its trailing
    // spacer sits inside the branch so the gap is not doubled when the card is hidden.
    if (isJoined.value && match.status == MatchStatus.UPCOMING) {
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        MatchDetailCardContent4(
          match = match,
          gameNameInput = gameNameInput,
          matchId = matchId,
          viewModel = viewModel,
          isLoading = isLoading
        )
      }
      Spacer(Modifier.height(12.dp))
    }

    // Room ID and password are passed only after joining, and blank otherwise. The in-game name
    // falls back from the typed input, to the name stored on the match, to "—", so a blank value
    // never shows as empty.
    RoomCredentialsCard(
      joined = isJoined.value,
      roomId = if (isJoined.value) match.roomId else "",
      roomPassword = if (isJoined.value) match.roomPassword else "",
      myInGameName = gameNameInput.value.ifBlank { match.myInGameName }.ifBlank { "—" }
    )

    Spacer(Modifier.height(12.dp))

    TabRow(
      selectedTabIndex = detailTab.intValue,
      containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f)
    ) {
      MatchDetailTabs(detailTab = detailTab)
    }
    Spacer(Modifier.height(10.dp))
    // Index 1 shows the match card. Every other index, including 0, shows the rules card.
    if (detailTab.intValue == 1) {
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        MatchDetailCardContent5(match = match)
      }
    } else {
      Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
      ) {
        MatchDetailCardContent6(gameRules = gameRules)
      }
    }

    // The error line and its spacer appear only while errorMessage is non-null.
    errorMessage.value?.let {
      Spacer(Modifier.height(8.dp))
      Text(
        text = it,
        color = danger,
        fontSize = 12.sp
      )
    }

    Spacer(Modifier.height(88.dp))
  }
}
