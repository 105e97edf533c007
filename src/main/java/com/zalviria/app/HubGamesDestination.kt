/*
 * Shows the games of one hub, reading the hub id from the back-stack entry's arguments. It passes
 * that id and the shared view model to HubGamesScreen. Back pops the stack, and a tapped game
 * opens its matches route.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.HubGamesScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

class HubGamesDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing bundle or argument gives an empty hubId, which is passed on unchanged.
        val hubId = backStackEntry.arguments?.getString("hubId") ?: ""
        // The trailing Unit discards popBackStack's Boolean result, so the lambda has type () ->
        // Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onGameClick = remember(navController) {
            { gameId: String -> navController.navigate(Screen.Matches.createRoute(gameId)) }
        }

        HubGamesScreen(
            viewModel = viewModel,
            hubId = hubId,
            onBack = onBack,
            onGameClick = onGameClick
        )
    }
}
