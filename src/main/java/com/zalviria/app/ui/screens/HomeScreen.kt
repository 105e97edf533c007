/*
 * Builds the home screen and its My Contests section. HomeScreen collects the view model's flows
 * and cycles an announcement ticker index on a timer. It decides when the loading skeleton may
 * clear and fires one automatic refresh when nothing has loaded. It then places a top bar showing
 * the combined coin total above a pull-to-refresh layout whose body comes from HomeScreenContent.
 * MyContestsSection shows each joined match as a card with a status badge, or a placeholder card
 * when the list is empty.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.data.model.Match
import com.zalviria.app.ui.components.ClashyMainTopBar
import com.zalviria.app.ui.components.HomeRefreshLayout
import com.zalviria.app.ui.theme.Gray700
import com.zalviria.app.ui.theme.Gray900
import com.zalviria.app.ui.theme.Red200
import com.zalviria.app.ui.theme.Red50
import com.zalviria.app.ui.theme.Red600
import com.zalviria.app.ui.viewmodel.AppViewModel

import kotlinx.coroutines.delay

/**
 * Entry composable for the home tab; navigation and link callbacks are handed through to
 * HomeScreenContent and the top bar rather than acted on here.
 */
@Composable
fun HomeScreen(
    viewModel: AppViewModel,
    onNavigateToGames: () -> Unit,
    onNavigateToHub: (String) -> Unit,
    onNavigateToMatches: (String) -> Unit,
    onNavigateToWallet: () -> Unit,
    onOpenInstagram: () -> Unit,
    onOpenYoutube: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToMatchDetail: (String) -> Unit,
    onWatchLive: (String) -> Unit,
    onOpenLink: (String) -> Unit,
    onNavigateToAnnouncements: () -> Unit
) {
    // Some flows are kept as State holders, and those holders are passed down so HomeScreenContent
    // reads the values itself; the delegated copies are for the effects below.
    val currentUser by viewModel.currentUser.collectAsState()
    val gameHubsState = viewModel.gameHubs.collectAsState()
    val gameHubs by gameHubsState
    val myContests = viewModel.myContests.collectAsState()
    val isRefreshingState = viewModel.isRefreshing.collectAsState()
    val isRefreshing by isRefreshingState
    val homeBanners = viewModel.homeBanners.collectAsState()
    val announcementsState = viewModel.announcements.collectAsState()
    val announcements by announcementsState

    // The same holder drives the local loop and is handed to the content, so both see one index.
    val tickerIndexState = remember { mutableIntStateOf(0) }
    var tickerIndex by tickerIndexState
    // Keyed on the list size, so a changed count restarts the loop and resets the index to 0,
    // keeping it inside a shorter list; with 0 or 1 items the index stays 0 and the modulo never
    // runs on zero. With 3 items it steps 0, 1, 2, 0 every 4.5 seconds.
    LaunchedEffect(announcements.size) {
        tickerIndex = 0
        if (announcements.size <= 1) return@LaunchedEffect
        while (true) {
            delay(4_500)
            tickerIndex = (tickerIndex + 1) % announcements.size
        }
    }

    // Skeleton clears only after first meaningful paint (or a short fallback).
    var homeContentReady by remember { mutableStateOf(false) }
    var autoRetryDone by remember { mutableStateOf(false) }

    // Re-evaluated whenever refreshing, hubs or user change: a running refresh hides content, and
    // having a user or any hub marks it ready. Otherwise, once refreshing is false and hubs are
    // empty, one refresh is requested. autoRetryDone keeps that to a single automatic retry while
    // this screen stays composed, so an empty backend cannot cause a refresh loop.
    LaunchedEffect(isRefreshing, gameHubs, currentUser) {
        if (isRefreshing) {
            homeContentReady = false
        } else if (
            currentUser != null ||
            gameHubs.isNotEmpty()
        ) {
            homeContentReady = true
        } else if (!isRefreshing && gameHubs.isEmpty() && !autoRetryDone) {
            autoRetryDone = true
            viewModel.refreshGamesAndMatches()
        }
    }

    // Keyed on Unit, so it runs once per entry into composition: after 4 seconds the skeleton
    // clears even if no user or hubs ever arrived.
    LaunchedEffect(Unit) {
        delay(4_000)
        homeContentReady = true
    }

    // Zero content insets mean the scaffold padding covers only the top bar. The top bar collects
    // user and balance itself and shows balance plus winnings, treating a missing user as 0.0
    // winnings; balance 120.0 and winnings 30.5 show 150.5.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        topBar = {
            val topBarUser by viewModel.currentUser.collectAsState()
            val topBarBalance by viewModel.balance.collectAsState()
            val total = topBarBalance + (topBarUser?.winnings ?: 0.0)
            ClashyMainTopBar(
                username = topBarUser?.username ?: "Player",
                totalCoins = total,
                onSupport = onNavigateToSupport,
                onWallet = onNavigateToWallet
            )
        }
    ) { paddingValues ->
        HomeRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { homeContentReady = false; viewModel.refreshGamesAndMatches() },
            isLoading = isRefreshing || !homeContentReady,
            modifier = Modifier.padding(paddingValues)
        ) {
            // Pull-to-refresh clears the ready flag before refreshing, so the skeleton returns
            // until data or the refresh state sets it again; isLoading stays true while refreshing
            // or not ready. HomeScreenContent returns a composable lambda, which is invoked at
            // once with the trailing parentheses.
            HomeScreenContent(
                onNavigateToGames = onNavigateToGames,
                onNavigateToAnnouncements = onNavigateToAnnouncements,
                onOpenLink = onOpenLink,
                onNavigateToHub = onNavigateToHub,
                viewModel = viewModel,
                onNavigateToMatchDetail = onNavigateToMatchDetail,
                announcements = announcementsState,
                tickerIndex = tickerIndexState,
                homeBanners = homeBanners,
                onNavigateToWallet = onNavigateToWallet,
                onOpenInstagram = onOpenInstagram,
                onOpenYoutube = onOpenYoutube,
                onNavigateToSupport = onNavigateToSupport,
                gameHubs = gameHubsState,
                myContests = myContests,
                isRefreshing = isRefreshingState
            )()
        }
    }
}

/**
 * Square red action tile with a caption; the whole column is clickable, so the label also triggers
 * onClick, and the label doubles as the icon's content description.
 */
@Composable
internal fun QuickActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit
) {
    // Quick action buttons — color fills with white icons + labels
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping comes before the background, so the red fill takes the rounded 16dp shape
        // instead of a square.
        Box(
            modifier = Modifier
                .size(56.dp)
                .shadow(4.dp, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(Red600),  // 🔴 Red fill
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(26.dp),
                tint = Color.White  // White icon on red
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = label,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

// ─────────────────────────────────────────────────
//  My Contests Section — red theme
// ─────────────────────────────────────────────────
@Composable
internal fun MyContestsSection(
    matches: List<Match>,
    isLoading: Boolean,
    onRefresh: () -> Unit,
    onMatchClick: (String) -> Unit
) {
    // Emits the header row, spacer and cards straight into the caller's layout with no wrapping
    // container, so the caller's column stacks them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Red accent bar
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(22.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Red600)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "My Contests",
                color = Gray900,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp
            )
            Text(
                "Your latest tournaments",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
        // Disabled while loading, so repeated taps cannot call onRefresh while a refresh is still
        // running.
        IconButton(onClick = onRefresh, enabled = !isLoading) {
            ContestsRefreshIcon()
        }
    }

    Spacer(modifier = Modifier.height(12.dp))

    // An empty list shows a single bordered placeholder card. Otherwise every match gets a card
    // followed by a 10dp spacer, the last one included, and a click reports only that match's id.
    when {
        matches.isEmpty() -> {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(1.dp, Red200)
            ) {
                NoContestsPlaceholder()
            }
        }
        else -> matches.forEach { match ->
            MyContestCard(match = match, onClick = { onMatchClick(match.id) })
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

/**
 * Tappable white card: a title row with a status badge, then game name, schedule and mode lines,
 * with the title, schedule and mode text built by MatchDisplay from the match.
 */
@Composable
private fun MyContestCard(
    match: Match,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, Red200)  // 🔴 Red border
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f lets the badge keep its natural width while a long title is cut to one
                // ellipsized line.
                Text(
                    text = MatchDisplay.eventWithId(match),
                    color = Gray900,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Red badge
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = Red50,
                    border = BorderStroke(1.dp, Red200)
                ) {
                    ContestSurfaceContent(match)
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                match.gameName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
            Spacer(Modifier.height(4.dp))
            Text(
                MatchDisplay.scheduleLabel(match),
                color = Gray700,
                fontSize = 12.sp
            )
            Spacer(Modifier.height(4.dp))
            Text(
                MatchDisplay.modeSubtitle(match),
                color = Red600,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/** Icon of the My Contests refresh button. */
@Composable
private fun ContestsRefreshIcon() {
    // Tinted red to match the section accent; the description names the action for screen readers.
    Icon(Icons.Filled.Refresh, contentDescription = "Refresh contests", tint = Red600)
}

/** Body of the placeholder card shown while the user has joined no contests. */
@Composable
private fun NoContestsPlaceholder() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative icon with no description, since the two text lines below carry the meaning.
        Icon(Icons.Filled.EmojiEvents, contentDescription = null, tint = Red200, modifier = Modifier.size(40.dp))
        Spacer(Modifier.height(8.dp))
        Text("No contests yet", color = Gray900, fontWeight = FontWeight.Bold, fontSize = 14.sp)
        Text(
            "Join a match and it will show up here",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
    }
}

/** Text of a contest card's red badge: the match status. */
@Composable
private fun ContestSurfaceContent(match: Match) {
    // Shows the status's name property without reformatting, in small bold red text padded inside
    // the badge.
    Text(
        match.status.name,
        color = Red600,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
    )
}
