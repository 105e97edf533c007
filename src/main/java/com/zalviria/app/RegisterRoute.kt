/*
 * Shows the registration form and wires its links: going to Login replaces Register on the stack,
 * while terms and privacy are pushed above the form, so Back returns to it.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.RegisterScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

internal class RegisterRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        RegisterScreen(
            viewModel = viewModel,
            onNavigateToLogin = {
                navController.navigate(Screen.Login.route) {
                    // Inclusive removes Register itself, so Back from Login cannot reopen the
                    // finished form.
                    popUpTo(Screen.Register.route) { inclusive = true }
                }
            },
            onNavigateToTerms = { navController.navigate(Screen.TermsConditions.route) },
            onNavigateToPrivacy = { navController.navigate(Screen.PrivacyPolicy.route) }
        )
    }
}
