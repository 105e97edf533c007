/*
 * Shows one finished match's details from the view model's result list, found by id. When the
 * result is missing on first composition, the screen asks for a load with "all". Until the result
 * appears, it shows a spinner, the current error or a not-available line. Once the result is
 * found, a gradient header card comes first, then a Winners heading and one row per winner ordered
 * by placement.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.MatchTimeFormatter
import com.zalviria.app.data.model.MatchResultWinner
import com.zalviria.app.ui.theme.GoldCoin
import com.zalviria.app.ui.theme.Red600
import com.zalviria.app.ui.theme.Red800
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/** One finished match: its event, mode, time and prize, then its winners by placement. */
@Composable
fun MatchResultDetailScreen(viewModel: AppViewModel, matchId: String, onBack: () -> Unit) {
    val results by viewModel.matchResults.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // Recomputed on each recomposition, so the screen switches to the full layout as soon as the
    // list gains this id.
    val result = results.find { it.id == matchId }
    // Opened from a link rather than the matches list, the results may not be loaded yet.
    LaunchedEffect(matchId) {
        // The check reads result from the first composition, and the effect is keyed on matchId,
        // so results arriving later do not rerun it.
        if (result == null) viewModel.loadMatches("all")
    }
    Scaffold(topBar = { BackTopBar("Match Result", onBack) }) { padding ->
        if (result == null) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                // isRefreshing is checked first, so a load in progress shows the spinner even
                // while an error is still set; with neither, the result is reported as not
                // available.
                when {
                    isRefreshing -> CircularProgressIndicator(color = red600)
                    error != null -> ListMessage(error.orEmpty(), color = danger)
                    else -> ListMessage("Result not available")
                }
            }
            // Leaving the lambda here skips the list, and because result is a local val it counts
            // as non-null for the rest of the lambda.
            return@Scaffold
        }
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                // The card's container is transparent and its shape clips the inner Column, so the
                // horizontal gradient shows with rounded corners.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent)
                ) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .background(Brush.horizontalGradient(listOf(Red600, Red800)))
                            .padding(16.dp)
                    ) {
                        Text(result.eventName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text("${result.gameName} • ${result.matchMode}", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
                        Spacer(Modifier.height(8.dp))
                        Text(MatchTimeFormatter.formatIndia(result.matchSchedule), color = Color.White, fontSize = 13.sp)
                        Text(
                            "Prize Pool 🪙 ${CoinConfig.formatCoins(result.winPrize)}",
                            color = GoldCoin,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }
            }
            item { Text("Winners", fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp)) }
            // An empty list gets a message item, and items() then adds nothing.
            if (result.winners.isEmpty()) item { ListMessage("No winners announced yet") }
            // sortedBy is ascending and stable, so placements 3, 1, 2 display as 1, 2, 3, and
            // equal placements keep their list order.
            items(result.winners.sortedBy { it.placement }) { winner -> WinnerRow(winner) }
        }
    }
}

/**
 * One card per winner: a placement badge, the names and kills, then the prize at the end.
 */
@Composable
private fun WinnerRow(winner: MatchResultWinner) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // First place gets a solid gold circle with white text; every other placement gets a
            // faint red circle with red text.
            Box(
                Modifier.size(34.dp).clip(CircleShape).background(if (winner.placement == 1) GoldCoin else red600.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "#${winner.placement}",
                    color = if (winner.placement == 1) Color.White else red600,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // A blank in-game name falls back to the username, which the line below also shows
                // next to the kill count.
                Text(winner.inGameName.ifBlank { winner.username }, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text("${winner.username} • ${winner.kills} kills", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text("🪙 ${CoinConfig.formatCoins(winner.prizeWon)}", color = red600, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}
