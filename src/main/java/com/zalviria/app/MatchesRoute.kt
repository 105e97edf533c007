/*
 * Hosts the matches list destination: it reads the game filter from the back-stack arguments,
 * passes it with the view model to MatchesScreen, and turns each screen action into a navigation
 * call. Match and result clicks push detail routes built from the clicked id. Joining goes through
 * navigateToJoinWithAdGate along with the settings, the ad map and three mutable states that the
 * caller owns and shares with other routes.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.MatchesScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * This class only holds references to the State and MutableState objects, which are created
 * elsewhere, so any write during a join lands in the same objects the caller and other routes
 * hold.
 */
class MatchesRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>,
    private val customVideoAds: State<Map<String, CustomVideoAd>>,
    private val pendingJoinMatchId: MutableState<String?>,
    private val pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    private val activeCustomAd: MutableState<CustomVideoAd?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle or gameId key falls back to "all", so a route opened without
        // gameId shows the screen with gameId "all".
        val gameId = backStackEntry.arguments?.getString("gameId") ?: "all"
        MatchesScreen(
            viewModel = viewModel,
            gameId = gameId,
            onMatchClick = remember(navController) { { matchId: String ->
                navController.navigate(Screen.MatchDetail.createRoute(matchId))
            } },
            onJoinClick = remember(viewModel, settings, navController, customVideoAds) { { matchId: String ->
                navigateToJoinWithAdGate(viewModel, navController, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd, matchId)
            } },
            onResultClick = remember(navController) { { matchId: String ->
                navController.navigate(Screen.MatchResultDetail.createRoute(matchId))
            } },
            onWalletClick = remember(navController) { { navController.navigate(Screen.Wallet.route) } },
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}
