package com.zalviria.app

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalviria.app.ui.screens.OffersScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Wallet and support actions come in as callbacks, so this route needs no NavController and leaves
 * that navigation to its creator.
 */
class OffersRoute(
    private val viewModel: AppViewModel,
    private val context: Context,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    fun AnimatedContentScope.content(entry: NavBackStackEntry) {
        OffersScreen(
            viewModel = viewModel,
            onBannerClick = { url ->
                if (url.isNotBlank()) {
                    // Only non-blank URLs reach here; the string is parsed as-is. runCatching absorbs a
                    // failed launch, such as no app able to open the URL, so a tap never crashes.
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
            },
            onNavigateWalletTab = onNavigateWalletTab,
            onOpenSupport = onOpenSupport
        )
    }
}
