/*
 * Invoked by AddMoneyContent with a scope and a back-stack entry, it shows AddMoneyScreen with the
 * shared view model, and Back pops this entry to return to whichever screen opened it.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ui.screens.AddMoneyScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

internal class AddMoneyRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        AddMoneyScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
    }
}
