/*
 * Hosts the settings screen as a navigation destination whose only wiring is a back action that
 * pops the shared back stack.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.zalviria.app.ui.screens.SettingsScreen

class SettingsRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.content(entry: NavBackStackEntry) {
        SettingsScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
