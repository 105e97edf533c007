/*
 * Builds the profile screen's top bar from the current user, the coin total and two navigation
 * callbacks. The user is read from `State` on each composition, and the username falls back to
 * "Player" when there is no user.
 */
package com.zalviria.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zalviria.app.data.model.User
import com.zalviria.app.ui.components.ClashyMainTopBar

// ─── Composable ──────────────────────────────────────────────────────────────

internal class ProfileScreenTopBarContent(
    private val totalCoins: Double,
    private val onNavigateToSupport: () -> Unit,
    private val onNavigateToWallet: () -> Unit,
    private val userState: State<User?>
) {
    @Composable
    operator fun invoke() {
        // Reading the value here makes this composable recompose whenever the user state changes.
        val user = userState.value
        ClashyMainTopBar(
            username = user?.username ?: "Player",
            totalCoins = totalCoins,
            onSupport = onNavigateToSupport,
            onWallet = onNavigateToWallet
        )
    }
}
