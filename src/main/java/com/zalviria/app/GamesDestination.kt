/*
 * Shows the games screen with the shared view model and sends a tapped game's id to the matches
 * route built by Screen.Matches.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.GamesScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

class GamesDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The callback is remembered against navController, so recompositions give GamesScreen the
        // same instance. A new one is made only when the controller changes.
        val onGameClick = remember(navController) {
            { gameId: String ->
                navController.navigate(Screen.Matches.createRoute(gameId))
            }
        }
        
        GamesScreen(
            viewModel = viewModel,
            onNavigateToMatches = onGameClick
        )
    }
}
