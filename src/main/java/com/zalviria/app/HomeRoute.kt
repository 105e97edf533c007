/*
 * Wires the home screen into navigation by turning each callback into either a route change on the
 * shared controller or an ACTION_VIEW intent launched from the given context. Hub, match and
 * match-detail routes are built from the id the screen hands back. Support is left to the caller's
 * lambda. Social links read their URLs from the settings state when tapped.
 */
package com.zalviria.app

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.HomeScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

class HomeRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>,
    private val context: Context,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    fun AnimatedContentScope.content(entry: NavBackStackEntry) {
        // Destinations that need an id build their route with createRoute, and the others navigate
        // to a fixed route string.
        HomeScreen(
            viewModel = viewModel,
            onNavigateToGames = { navController.navigate(Screen.Games.route) },
            onNavigateToHub = { hubId -> navController.navigate(Screen.HubGames.createRoute(hubId)) },
            onNavigateToMatches = { gameId -> navController.navigate(Screen.Matches.createRoute(gameId)) },
            onNavigateToWallet = { navController.navigate(Screen.Wallet.route) },
            onOpenInstagram = { openInstagram() },
            onOpenYoutube = { openYoutube() },
            onNavigateToSupport = onOpenSupport,
            onNavigateToMatchDetail = { matchId -> navController.navigate(Screen.MatchDetail.createRoute(matchId)) },
            onWatchLive = { url ->
                // Blank stream links fall back to the channel page
                val streamUrl = if (url.isBlank()) "https://youtube.com/@samplechannel" else url
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(streamUrl)))
            },
            onOpenLink = { url ->
                if (url.isNotBlank()) runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            },
            onNavigateToAnnouncements = { navController.navigate(Screen.Announcements.route) }
        )
    }

    /**
     * Reading settings.value here, at tap time rather than during composition, picks up the latest
     * map. An absent key gives null, orEmpty turns that into an empty string, and ifBlank then
     * swaps in the default profile URL.
     */
    private fun openInstagram() {
        val url = settings.value["instagram_url"].orEmpty().ifBlank { "https://instagram.com/samplechannel" }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Uses the same lookup as openInstagram, with the youtube_url key and the same channel default
     * that onWatchLive uses for blank stream links.
     */
    private fun openYoutube() {
        val url = settings.value["youtube_url"].orEmpty().ifBlank { "https://youtube.com/@samplechannel" }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
