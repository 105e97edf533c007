/*
 * Connects the profile screen to navigation, handing it the shared view model and mapping its back
 * action to a back-stack pop.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.zalviria.app.ui.screens.MyProfileScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

class MyProfileRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.content(entry: NavBackStackEntry) {
        MyProfileScreen(viewModel, onBack = { navController.popBackStack() })
    }
}
