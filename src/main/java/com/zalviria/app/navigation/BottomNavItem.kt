package com.zalviria.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocalOffer
import androidx.compose.material.icons.outlined.Person
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Bottom bar tabs in display order. Each route is the tab's Screen route, so the bar can compare
 * it with the current destination. HOME sits in the centre and is drawn as the raised button.
 */
enum class BottomNavItem(
    val route: String,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val isCenter: Boolean = false,
) {
    Offers(Screen.Offers.route, "Offers", Icons.Filled.LocalOffer, Icons.Outlined.LocalOffer),
    Leaderboard(Screen.Leaderboard.route, "Leaderboard", Icons.Filled.EmojiEvents, Icons.Outlined.EmojiEvents),
    HOME(Screen.Home.route, "Home", Icons.Filled.Home, Icons.Outlined.Home, isCenter = true),
    Wallet(Screen.Wallet.route, "Wallet", Icons.Filled.AccountBalanceWallet, Icons.Outlined.AccountBalanceWallet),
    Profile(Screen.Profile.route, "Profile", Icons.Filled.Person, Icons.Outlined.Person),
}
