/*
 * Shows the signed-in user's referral code, following currentUser as it changes; Back pops this
 * entry to return to the opener.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ui.screens.ReferralScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

internal class ReferralRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Collecting as state recomposes the screen whenever currentUser changes.
        val user by viewModel.currentUser.collectAsState()
        // A null user gives an empty code.
        ReferralScreen(
            referralCode = user?.referralCode ?: "",
            onBack = { navController.popBackStack() }
        )
    }
}
