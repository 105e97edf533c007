/*
 * Hosts the wallet screen in navigation, turning its withdraw, add-money and history actions into
 * navigations to their routes and handing support to a callback the caller supplies.
 */
package com.zalviria.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.WalletScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

internal class WalletRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        WalletScreen(
            viewModel = viewModel,
            onWithdraw = { navController.navigate(Screen.Withdraw.route) },
            onAddMoney = { navController.navigate(Screen.AddMoney.route) },
            onHistory = { navController.navigate(Screen.TransactionHistory.route) },
            onSupport = onOpenSupport
        )
    }
}
