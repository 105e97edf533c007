/*
 * Lists the games of one hub as cards, loading them through the view model whenever the hub id
 * changes. The title comes from the already loaded hub list, matched by id or slug, and falls back
 * to "Games" when no hub matches. Errors and the empty state appear as single lines above the
 * cards. A tap on a card hands the game's id to onGameClick.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import com.zalviria.app.data.model.Game
import com.zalviria.app.ui.theme.Red600
import com.zalviria.app.ui.theme.Red800
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.viewmodel.AppViewModel

/** The games of one hub (named by id or slug); a game opens its matches. */
@Composable
fun HubGamesScreen(viewModel: AppViewModel, hubId: String, onBack: () -> Unit, onGameClick: (String) -> Unit) {
    val games by viewModel.hubGames.collectAsState()
    val hubs by viewModel.gameHubs.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // Matching on both fields lets hubId carry either the id or the slug. When the hub list is not
    // loaded yet, hub is null and the title falls back.
    val hub = hubs.find { it.id == hubId || it.slug == hubId }
    // Keyed on hubId, so moving to another hub reruns it; the error is cleared before the load so
    // an old failure does not linger over the new list.
    LaunchedEffect(hubId) {
        viewModel.clearError()
        viewModel.loadHubGames(hubId)
    }
    Scaffold(topBar = { BackTopBar(hub?.name ?: "Games", onBack) }) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            error?.let { item { ListMessage(it, color = danger) } }
            // The empty line shows only when there is no error, so a failed load shows the error
            // alone rather than both lines.
            if (games.isEmpty() && error == null) {
                item { ListMessage("No games in this hub yet") }
            }
            // Cards come after the message items, so an error line stays above any games still in
            // the list.
            items(games) { game -> HubGameCard(game) { onGameClick(game.id) } }
        }
    }
}

@Composable
private fun HubGameCard(game: Game, onClick: () -> Unit) {
    // The whole card is the tap target; the VIEW MATCHES badge below is a plain label, not a
    // separate button.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // clip comes before background, so the gradient is painted only inside the 52dp
            // circle.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(Brush.verticalGradient(listOf(Red600, Red800))),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null because the icon is decorative; the game name beside
                // it carries the meaning.
                Icon(Icons.Filled.SportsEsports, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color.White)
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) lets the name column take the free width, which pushes the badge to the
            // card's end.
            Column(Modifier.weight(1f)) {
                Text(game.name, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(
                    "${game.totalMatches} matches • ${game.activePlayers} players",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Surface(shape = RoundedCornerShape(12.dp), color = Red600) {
                Text(
                    "VIEW MATCHES",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
    }
}
