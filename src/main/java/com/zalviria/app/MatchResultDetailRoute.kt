/*
 * Reads the matchId argument and shows MatchResultDetailScreen for that match, with back
 * navigation popping the stack.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ui.screens.MatchResultDetailScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/** Navigation destination showing the result details of a single match. */
class MatchResultDetailRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing bundle or key yields an empty string rather than null, so the screen always
        // receives a non-null String.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        MatchResultDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}
