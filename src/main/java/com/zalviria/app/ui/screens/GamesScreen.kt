/*
 * Shows the games catalog as a grid of tappable cards. GamesScreen collects the view model's games
 * and refresh-state flows and asks for fresh data when it first appears. It asks again on each
 * pull-to-refresh, then hands the list to a two-column grid. Each card picks its gradient and icon
 * by an exact lookup of the game's name in two fixed tables, and falls back to red tones and the
 * SportsEsports icon. Tapping a card passes the game's id to the caller's navigation callback.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Diversity3
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.model.Game
import com.zalviria.app.ui.components.PullRefreshLayout
import com.zalviria.app.ui.theme.Red600
import com.zalviria.app.ui.theme.Red700
import com.zalviria.app.ui.theme.Red800
import com.zalviria.app.ui.theme.red500
import com.zalviria.app.ui.viewmodel.AppViewModel

@Composable
fun GamesScreen(viewModel: AppViewModel, onNavigateToMatches: (String) -> Unit) {
    // Both states recompose the screen on every emission for as long as it stays in composition,
    // so a finished refresh redraws the grid without further wiring.
    val games by viewModel.games.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // Keyed on Unit, so the refresh runs once per entry into composition rather than on every
    // recomposition; leaving the screen and coming back triggers it again.
    LaunchedEffect(Unit) { viewModel.refreshGamesAndMatches() }
    // Zeroed contentWindowInsets stop Scaffold from adding system-bar padding, so the padding
    // passed to the content reflects only the top bar.
    Scaffold(
        topBar = { ScreenTopBar(title = "Choose Your Game", subtitle = "Select a game to see matches") },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        PullRefreshLayout(
            refreshing = isRefreshing,
            onRefresh = { viewModel.refreshGamesAndMatches() },
            modifier = Modifier.padding(padding),
        ) {
            // Because the grid is the pull layout's content, a downward swipe on it calls
            // refreshGamesAndMatches again, and isRefreshing drives the indicator until the view
            // model clears it.
            GamesScreenList(games = games, onNavigateToMatches = onNavigateToMatches)
        }
    }
}

@Composable
private fun PremiumGameCard(game: Game, onClick: () -> Unit) {
    // Keys must equal game.name exactly, including case and spacing; any other name, such as "Only
    // Headshot", misses and gets the default. Both tables are rebuilt each time a card composes.
    val gradientsByName = mapOf(
        "ONLY HEADSHOT" to listOf(red500, Red600, Red800),
        "EASY SURVIVAL" to listOf(Color(0xFF34D399), Color(0xFF059669), Color(0xFF065F46)),
        "HARD SURVIVAL" to listOf(Color(0xFFA78BFA), Color(0xFF7C3AED), Color(0xFF4C1D95)),
        "CS 4VS4" to listOf(Color(0xFFFBBF24), Color(0xFFD97706), Color(0xFF92400E)),
        "CS 6VS6" to listOf(Color(0xFF22D3EE), Color(0xFF0891B2), Color(0xFF155E75)),
        "FULL MAP" to listOf(Color(0xFFEC4899), Color(0xFFDB2777), Color(0xFF9D174D))
    )
    val defaultGradient = listOf(Red600, Red700, Red800)
    // For example, "CS 4VS4" yields the three amber stops, while an unlisted name yields Red600 to
    // Red800.
    val gameGradient = gradientsByName[game.name] ?: defaultGradient
    val iconsByName = mapOf(
        "FULL MAP" to Icons.Default.Map,
        "ONLY HEADSHOT" to Icons.Default.GpsFixed,
        "EASY SURVIVAL" to Icons.Default.Shield,
        "HARD SURVIVAL" to Icons.Default.Whatshot,
        "CS 4VS4" to Icons.Default.Groups,
        "CS 6VS6" to Icons.Default.Diversity3
    )
    // Unlisted names get SportsEsports, so every card shows an icon even when it has no matching
    // gradient entry.
    val gameIcon: ImageVector = iconsByName[game.name] ?: Icons.Default.SportsEsports
    // The transparent container lets the Box's gradient be the visible background, while the 10dp
    // elevation still casts the card shadow.
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        // With aspectRatio 0.8 the height is width divided by 0.8, so a 160dp-wide cell is 200dp
        // tall. The gradient border reuses the card's 22dp corner so its edge follows the card
        // outline.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8f)
                .background(Brush.verticalGradient(gameGradient))
                .border(1.dp, Brush.verticalGradient(listOf(Color.White.copy(0.4f), Color.Transparent, Color.White.copy(0.1f))), RoundedCornerShape(22.dp)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // shadow comes before clip so the circular glow is drawn outside the clipped area.
                // It is tinted with the first gradient stop, which is the lightest colour in each
                // table entry.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .shadow(16.dp, CircleShape, spotColor = gameGradient[0])
                        .clip(CircleShape)
                        .background(Brush.radialGradient(listOf(Color.White.copy(0.35f), Color.White.copy(0.08f))))
                        .border(2.dp, Color.White.copy(0.25f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(gameIcon, null, modifier = Modifier.size(36.dp), tint = Color.White)
                }
                Spacer(Modifier.height(16.dp))
                // Long names wrap onto centred lines, and the 18sp line height keeps wrapped lines
                // close together.
                Text(game.name, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, lineHeight = 18.sp)
                Spacer(Modifier.height(8.dp))
                Surface(shape = RoundedCornerShape(20.dp), color = Color.White.copy(0.2f)) {
                    GameCardSurfaceContent(game = game)
                }
                Spacer(Modifier.height(8.dp))
                // This pill is only a label; the whole Card handles the click, so tapping anywhere
                // on the card navigates.
                Surface(shape = RoundedCornerShape(12.dp), color = Color.White.copy(0.25f)) {
                    Text("VIEW MATCHES", modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
                        color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}

/** Two-column grid of game cards; a tap opens that game's matches. */
@Composable
private fun GamesScreenList(games: List<Game>, onNavigateToMatches: (String) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The callback receives game.id, not the name used for styling, so two games can share a
        // look yet lead to different match lists.
        items(games) { game ->
            PremiumGameCard(game = game, onClick = { onNavigateToMatches(game.id) })
        }
    }
}

/** Text of the card's translucent info pill. */
@Composable
private fun GameCardSurfaceContent(game: Game) {
    // The count is inserted as is, so a totalMatches of 12 renders as "12 Matches".
    Text("${game.totalMatches} Matches", modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
}
