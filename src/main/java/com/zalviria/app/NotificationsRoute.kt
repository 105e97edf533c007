/*
 * Shows the notifications screen for a navigation destination, with the shared view model and a
 * back action that pops the back stack.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ui.screens.NotificationsScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

internal class NotificationsRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        NotificationsScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
    }
}
