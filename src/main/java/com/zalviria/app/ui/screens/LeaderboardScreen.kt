/*
 * Shows a leaderboard screen in Jetpack Compose, built from state flows on AppViewModel, and also
 * offers a standalone podium block. LeaderboardScreen collects the leaderboard, the refresh flag,
 * the current user and the balance. It asks for a load on first composition and hands the pull
 * gesture on to the view model as a refresh. Entries are split into a top-three podium and a
 * ranked list under it. Both podium layouts use the private PodiumPlayer and place second, first
 * and third from left to right.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.ui.components.PullRefreshLayout
import com.zalviria.app.ui.theme.darkRed
import com.zalviria.app.ui.theme.goldCoin
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * showBack only decides whether the top bar gets onBack as its back handler. The balance and
 * deposit callbacks do nothing unless they are supplied.
 */
@Composable
fun LeaderboardScreen(viewModel: AppViewModel, showBack: Boolean = true, onBack: () -> Unit, onBalanceClick: () -> Unit = {}, onDepositClick: () -> Unit = {}) {
    val leaderboard by viewModel.leaderboard.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // LaunchedEffect(Unit) runs once each time the screen enters composition, not on every
    // recomposition. Later data arrives through refreshLeaderboard from the pull gesture.
    LaunchedEffect(Unit) { viewModel.loadLeaderboard() }
    val currentUser by viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()
    // A null user counts as zero winnings. For example, a balance of 250.0 with winnings of 40.0
    // shows 290.0 in the top bar.
    val totalBalance = balance + (currentUser?.winnings ?: 0.0)
    // take(3) returns fewer items on a short list. Two entries give a top3 of size 2, so the
    // podium is skipped and both entries fall into rest.
    val top3 = leaderboard.take(3)
    // Without a podium (fewer than three players) every player is listed as a row.
    val rest = if (top3.size >= 3) leaderboard.drop(3) else leaderboard

    // With zero contentWindowInsets the Scaffold adds no system-bar padding of its own, so padding
    // holds only the space taken by the top bar.
    Scaffold(
        topBar = {
            ZalviriaTopBar(
                username = currentUser?.username ?: "...",
                balance = totalBalance,
                onDepositClick = onDepositClick,
                onBalanceClick = onBalanceClick,
                onBackClick = if (showBack) onBack else null
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        PullRefreshLayout(isRefreshing, { viewModel.refreshLeaderboard() }, Modifier.padding(padding).fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
            // Page title
            Text("Leaderboard", color = MaterialTheme.colorScheme.onBackground, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            Text("Top players by total winnings", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            Spacer(Modifier.height(20.dp))

            // Podium
            if (top3.size >= 3) {
                // The dark red panel keeps PodiumPlayer's white text readable on the light page.
                Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Brush.verticalGradient(listOf(red600, darkRed))).padding(vertical = 16.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom) {
                    // Second place is drawn first so the winner stands in the middle. With bottom
                    // alignment, the winner's larger 120dp column rises above its neighbours.
                    PodiumPlayer(entry = top3[1], size = 100.dp, color = Color(0xFFC0C0C0))
                    Spacer(Modifier.width(8.dp))
                    PodiumPlayer(entry = top3[0], size = 120.dp, color = goldCoin)
                    Spacer(Modifier.width(8.dp))
                    PodiumPlayer(entry = top3[2], size = 100.dp, color = Color(0xFFCD7F32))
                }
                Spacer(Modifier.height(20.dp))
            }

            // Rankings list
            if (rest.isNotEmpty()) {
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface), shape = RoundedCornerShape(16.dp)) {
                    Column {
                        // The index is used only to decide where dividers go. The shown rank comes
                        // from the entry itself.
                        rest.forEachIndexed { i, player ->
                            Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                                // This prints the entry's own rank field, not its position in
                                // rest, so any gaps or repeats in the data appear as given.
                                Text("#${player.rank}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(32.dp))
                                Box(
                                    modifier = Modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.outline),
                                    contentAlignment = Alignment.Center
                                ) { Text(player.username.take(2).uppercase(), color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                                Spacer(Modifier.width(12.dp))
                                // A weight with fill = false lets a long name shrink to leave room
                                // for the earnings column without stretching short names. softWrap
                                // = false keeps the name on one line.
                                Text(player.username, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f, fill = false).padding(end = 4.dp), softWrap = false)
                                Column(horizontalAlignment = Alignment.End) {
                                    // The pattern rounds to a whole number with grouping
                                    // separators from the default locale. For example, 12345.6
                                    // becomes 12,346 in an English locale.
                                    Text("🪙${"%,.0f".format(player.earnings)}", color = goldCoin, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                    // A negative wins value hides the whole win/loss line. When
                                    // wins is zero or more, losses are printed as they are.
                                    if (player.wins >= 0) Text("${player.wins}W / ${player.losses}L", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
                                }
                            }
                            // Dividers go only between rows. With three rows, indices 0 and 1 get
                            // one and index 2 does not.
                            if (i < rest.size - 1) HorizontalDivider(color = MaterialTheme.colorScheme.outline, thickness = 0.5.dp)
                        }
                    }
                }
            }
            }
        }
    }
}

/**
 * The size parameter scales the circle to 60% and the initial to 25%. A size of 120dp gives a 72dp
 * circle with a 30sp letter, and 100dp gives 60dp and 25sp.
 */
@Composable
private fun PodiumPlayer(entry: LeaderboardEntry, size: Dp, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Filled.EmojiEvents, contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
        Spacer(Modifier.height(4.dp))
        Box(
            modifier = Modifier.size(size * 0.6f).clip(CircleShape).background(color.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center
        ) {
            // An empty username leaves the circle blank, because take(1) then yields an empty
            // string.
            Text(entry.username.take(1).uppercase(), color = Color.White, fontSize = (size.value * 0.25f).sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(6.dp))
        // maxLines = 1 keeps each column to a single name line, so the three columns differ in
        // height only through their circles.
        Text(entry.username, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text("🪙${"%,.0f".format(entry.earnings)}", color = goldCoin, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        Text("#${entry.rank}", color = Color.White.copy(alpha = 0.7f), fontSize = 10.sp)
    }
}

/**
 * The 2-1-3 podium as one block, on a dark red panel so PodiumPlayer's white text shows. Fewer
 * than three entries draw nothing, as on the screen's own podium.
 */
@Composable
internal fun Top3Podium(top3: List<LeaderboardEntry>) {
    // Returning early means a short list draws no podium and leaves no empty panel behind.
    if (top3.size < 3) return
    // Unlike the screen's own podium, this one spreads the players with SpaceEvenly instead of
    // fixed 8dp spacers. Its outer horizontal padding comes before the clip, so the panel sits
    // 16dp in from each edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Brush.verticalGradient(listOf(red600, darkRed)))
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        PodiumPlayer(entry = top3[1], size = 100.dp, color = Color(0xFFC0C0C0))
        PodiumPlayer(entry = top3[0], size = 120.dp, color = goldCoin)
        PodiumPlayer(entry = top3[2], size = 100.dp, color = Color(0xFFCD7F32))
    }
}
