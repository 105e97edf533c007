/*
 * Reads matchId from the back-stack entry and shows MatchDetailScreen, wiring its back, join,
 * wallet and add-money actions to navigation. Joining calls navigateToJoinWithAdGate with the same
 * settings, ad map and mutable states that the matches list receives, so both entry points share
 * one join path.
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
import com.zalviria.app.ui.screens.MatchDetailScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/** Navigation destination showing the details of a single match. */
class MatchDetailRoute(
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
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        MatchDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBack = remember(navController) { { navController.popBackStack() } },
            onNavigateToJoin = remember(viewModel, settings, navController, customVideoAds, matchId) { { navigateToJoinWithAdGate(viewModel, navController, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd, matchId) } },
            onNavigateToWallet = remember(navController) { { navController.navigate(Screen.Wallet.route) { popUpTo(Screen.Home.route) { saveState = true }; launchSingleTop = true } } },
            onNavigateToAddCoins = remember(navController) { { navController.navigate(Screen.AddMoney.route) } },
        )
    }
}
