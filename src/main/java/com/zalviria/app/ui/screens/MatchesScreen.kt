/*
 * Shows the matches of one game, or of all games for "all", split into Upcoming, Live and
 * Completed tabs, with a wallet chip in the top bar. Matches come from the view model's shared
 * list and are filtered here by game and status. The Completed tab shows the view model's result
 * list as given, and the other two tabs show match cards. A load runs when the game id changes and
 * again on pull to refresh. Tapping a card, its join button or a result card passes that item's id
 * to the matching callback.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.data.MatchTimeFormatter
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchResult
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.ui.components.CoinsContent
import com.zalviria.app.ui.components.MatchStatusTabContent
import com.zalviria.app.ui.components.PullRefreshLayout
import com.zalviria.app.ui.theme.GoldCoin
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.gray100
import com.zalviria.app.ui.theme.gray500
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.success
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Display data for one tab chip: its label, icon, item count and accent color. The color fills the
 * chip when it is selected and draws its border otherwise.
 */
private class MatchTab(val label: String, val icon: ImageVector, val count: Int, val color: Color)

/**
 * The matches of one game ("all" for every game) under Upcoming, Live and Completed tabs; the
 * Completed tab lists the results.
 */
@Composable
fun MatchesScreen(
    viewModel: AppViewModel,
    gameId: String,
    onMatchClick: (String) -> Unit,
    onJoinClick: (String) -> Unit,
    onResultClick: (String) -> Unit,
    onWalletClick: () -> Unit,
    onBack: () -> Unit
) {
    val allMatches by viewModel.matches.collectAsState()
    val results by viewModel.matchResults.collectAsState()
    val games by viewModel.games.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    val balance by viewModel.balance.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    /**
     * rememberSaveable keeps the chosen tab across configuration changes; 0 is Upcoming, 1 is Live
     * and 2 is Completed, the same order as tabs below.
     */
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }

    /**
     * Keyed on gameId, so opening another game reruns it; clearing first keeps an old error from
     * showing over the new load.
     */
    LaunchedEffect(gameId) {
        viewModel.clearError()
        viewModel.loadMatches(gameId)
    }

    // The shared list can still hold another game's matches until this game's load lands.
    val matches = if (gameId == "all") allMatches else allMatches.filter { it.gameId == gameId }
    /**
     * Only UPCOMING and LIVE matches are kept, so a match in any other status appears in neither
     * tab.
     */
    val upcoming = matches.filter { it.status == MatchStatus.UPCOMING }
    val live = matches.filter { it.status == MatchStatus.LIVE }
    /**
     * The title falls back in order: the loaded game's name, the first match's gameName, then
     * "Matches", so it still has a name before the games list loads.
     */
    val title = if (gameId == "all") "All Matches"
        else games.find { it.id == gameId }?.name ?: matches.firstOrNull()?.gameName ?: "Matches"
    /**
     * Each count matches what its tab lists: the two filtered lists and the whole results list.
     */
    val tabs = listOf(
        MatchTab("Upcoming", Icons.Filled.Schedule, upcoming.size, red600),
        MatchTab("Live", Icons.Filled.LiveTv, live.size, success),
        MatchTab("Completed", Icons.Filled.EmojiEvents, results.size, GoldCoin)
    )

    Scaffold(
        topBar = {
            BackTopBar(title, onBack) {
                Surface(
                    onClick = onWalletClick,
                    shape = RoundedCornerShape(24.dp),
                    color = Color.Transparent,
                    modifier = Modifier.padding(end = 12.dp)
                ) {
                    // The chip shows balance plus the user's winnings, using 0.0 when there is no
                    // user; a balance of 100.0 and winnings of 25.0 show 125.0.
                    CoinsContent(balance + (currentUser?.winnings ?: 0.0))
                }
            }
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                tabs.forEachIndexed { index, tab ->
                    val selected = selectedTab == index
                    // A selected chip is filled with its color and has no border; the others keep
                    // the surface color with a border of that color at 30% alpha.
                    Surface(
                        onClick = { selectedTab = index },
                        modifier = Modifier.weight(1f).height(36.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = if (selected) tab.color else MaterialTheme.colorScheme.surface,
                        border = if (selected) null else BorderStroke(1.dp, tab.color.copy(alpha = 0.3f))
                    ) {
                        MatchStatusTabContent(selected, tab.icon, tab.label, tab.count, index, tab.color)
                    }
                }
            }
            // weight(1f) gives the refresh area all the height left under the tab row, and a pull
            // reloads the same gameId.
            PullRefreshLayout(
                refreshing = isRefreshing,
                onRefresh = { viewModel.loadMatches(gameId) },
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The error sits at the top of whichever tab is open, and each empty message
                    // shows only when there is no error.
                    error?.let { item { ListMessage(it, color = danger) } }
                    if (selectedTab == 2) {
                        if (results.isEmpty() && error == null) item { ListMessage("No results yet") }
                        items(results) { result -> MatchResultCard(result) { onResultClick(result.id) } }
                    } else {
                        // Tab 0 shows the upcoming list; tab 1 is the only other value that
                        // reaches this branch, so it shows the live list.
                        val shown = if (selectedTab == 0) upcoming else live
                        if (shown.isEmpty() && error == null) {
                            item { ListMessage(if (selectedTab == 0) "No upcoming matches" else "No live matches") }
                        }
                        // The card and its join button have separate callbacks, so a tap on the
                        // button reaches onJoinClick and not onMatchClick.
                        items(shown) { match ->
                            MatchCard(match, onClick = { onMatchClick(match.id) }, onJoin = { onJoinClick(match.id) })
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MatchCard(match: Match, onClick: () -> Unit, onJoin: () -> Unit) {
    // A negative count from an overfilled match is treated like zero by the checks below. With 48
    // of 48 joined, slotsLeft is 0, so the button reads Full and is disabled.
    val slotsLeft = match.totalPlayers - match.joinedPlayers
    // Same rule as the detail page: only a match not yet joined, still UPCOMING and not full.
    val canJoin = !match.isJoined && match.status == MatchStatus.UPCOMING && slotsLeft > 0
    // The order of cases sets the label: a joined match reads Joined even if it is live or full,
    // and a live match reads Live even if it is full. Only the else case reads Join, and the
    // button is enabled only when canJoin holds.
    val joinLabel = when {
        match.isJoined -> "Joined"
        match.status == MatchStatus.LIVE -> "Live"
        slotsLeft <= 0 -> "Full"
        else -> "Join"
    }
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(14.dp)) {
            // One line with an ellipsis keeps long event names from making the card taller.
            Text(MatchDisplay.eventWithId(match), fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A blank mapType falls back to versionType for the third part of the line.
            Text(
                "${match.gameName} • ${match.matchMode} • ${match.mapType.ifBlank { match.versionType }}",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(6.dp))
            ScheduleLine(MatchDisplay.scheduleLabel(match))
            Spacer(Modifier.height(10.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                MatchStat("Entry", MatchDisplay.entryLabel(match))
                MatchStat("Prize", "🪙 ${CoinConfig.formatCoins(match.winPrize)}")
                MatchStat("Per Kill", MatchDisplay.perKillLabel(match))
            }
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // The zero check avoids dividing by zero for a match with no slots: 12 of 48
                    // joined gives 0.25, and a total of 0 gives 0.
                    LinearProgressIndicator(
                        progress = { if (match.totalPlayers > 0) match.joinedPlayers.toFloat() / match.totalPlayers else 0f },
                        modifier = Modifier.fillMaxWidth(),
                        color = red600,
                        trackColor = gray100
                    )
                    Spacer(Modifier.height(4.dp))
                    Text("${match.joinedPlayers}/${match.totalPlayers} joined", fontSize = 11.sp, color = gray500)
                }
                Spacer(Modifier.width(12.dp))
                // The disabled colors tell the two disabled cases apart: a joined match gets a
                // green tint and green text, and anything else gets gray.
                Button(
                    onClick = onJoin,
                    enabled = canJoin,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = red600,
                        disabledContainerColor = if (match.isJoined) success.copy(alpha = 0.15f) else gray100,
                        disabledContentColor = if (match.isJoined) success else gray500
                    )
                ) {
                    Text(joinLabel, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Like MatchCard but for a finished match: there is no join button, the winner count takes the
 * place of the per-kill stat, and a View Result hint sits at the end. The whole card opens the
 * result.
 */
@Composable
private fun MatchResultCard(result: MatchResult, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(result.eventName, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("${result.gameName} • ${result.matchMode}", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(6.dp))
            ScheduleLine(MatchTimeFormatter.formatIndia(result.matchSchedule))
            Spacer(Modifier.height(10.dp))
            // Bottom alignment lines the hint text up with the stat values rather than with their
            // labels.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom) {
                MatchStat("Prize", "🪙 ${CoinConfig.formatCoins(result.winPrize)}")
                MatchStat("Winners", result.winners.size.toString())
                Text("View Result ›", fontSize = 12.sp, color = red600, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * A clock icon and the schedule text, shared by both card types; each caller formats the text
 * first.
 */
@Composable
private fun ScheduleLine(schedule: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Schedule, contentDescription = null, modifier = Modifier.size(14.dp), tint = gray500)
        Spacer(Modifier.width(4.dp))
        Text(schedule, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * A small label over a bold red value; SpaceBetween spreads these across each card row.
 */
@Composable
private fun MatchStat(label: String, value: String) {
    Column {
        Text(label, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 12.sp, color = red600, fontWeight = FontWeight.Bold)
    }
}
