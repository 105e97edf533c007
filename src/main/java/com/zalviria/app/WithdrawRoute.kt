/*
 * Shows the withdraw screen for a navigation destination, giving it the shared view model and a
 * back action that pops the back stack.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ui.screens.WithdrawScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

internal class WithdrawRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back pops this destination, returning to the previous back-stack entry.
        WithdrawScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
    }
}
