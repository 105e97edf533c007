/*
 * Shows LeaderboardScreen with back navigation that pops the stack. The wallet-tab and support
 * actions are the caller's own callbacks, passed through unchanged.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ui.screens.LeaderboardScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/** Navigation destination for the leaderboard screen. */
class LeaderboardRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Only the back lambda is remembered; the other two are constructor properties, so they
        // are already the same references across recompositions.
        LeaderboardScreen(viewModel, false, onBack = remember(navController) { { navController.popBackStack() } }, onBalanceClick = onNavigateWalletTab, onDepositClick = onOpenSupport)
    }
}
