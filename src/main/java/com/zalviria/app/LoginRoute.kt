/*
 * Shows LoginScreen with the view model and a register callback that pushes the Register route
 * onto the back stack; the entry's arguments are not read.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.LoginScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/** Navigation destination for the login screen. */
class LoginRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The register lambda is remembered per navController, so recomposition passes the same
        // instance to LoginScreen.
        LoginScreen(
            viewModel = viewModel,
            onNavigateToRegister = remember(navController) { { navController.navigate(Screen.Register.route) } },
        )
    }
}
