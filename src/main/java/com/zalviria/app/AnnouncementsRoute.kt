/*
 * Hosts the announcements screen as a navigation destination, handing it the shared view model and
 * popping the back stack when the screen requests back navigation.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.zalviria.app.ui.screens.AnnouncementsScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

class AnnouncementsRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.content(entry: NavBackStackEntry) {
        AnnouncementsScreen(viewModel, onBack = { navController.popBackStack() })
    }
}
