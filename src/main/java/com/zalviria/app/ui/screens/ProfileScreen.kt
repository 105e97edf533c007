/*
 * Builds the Profile tab from the view model's user and balance, plus helper composables that each
 * return a composable lambda which this screen invokes. The user is read as a State object and
 * handed on as such to the top bar and header builders. Navigation is not performed here: the
 * three rows written in this function each just call the callback they were given. The function
 * holds no state of its own.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.zalviria.app.ui.theme.DarkRed
import com.zalviria.app.ui.theme.Red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * The Profile tab: the main top bar, the user's header on the brand gradient, the profile menu,
 * and the rows for notifications, referral and settings, which only this screen opens.
 */
@Composable
fun ProfileScreen(
    viewModel: AppViewModel,
    onNavigateToWallet: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToMyProfile: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToTermsConditions: () -> Unit,
    onNavigateToAppDeveloper: () -> Unit,
    onNavigateToNotifications: () -> Unit,
    onNavigateToReferral: () -> Unit,
    onNavigateToSettings: () -> Unit
) {
    // Kept as a State rather than a delegated value, so the helper builders receive the State
    // itself and read its value themselves.
    val userState = viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()
    // The wallet pill shows deposits and winnings together, as on Home.
    val totalCoins = balance + (userState.value?.winnings ?: 0.0)
    // Both menu cards share this shape and these colors, so they match.
    val cardShape = RoundedCornerShape(18.dp)
    val cardColors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)

    Scaffold(
        topBar = { ProfileScreenTopBarContent(totalCoins, onNavigateToSupport, onNavigateToWallet, userState)() }
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The header draws white text, so it sits on the red gradient.
            Column(Modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(Red600, DarkRed)))) {
                // run { invoke() } calls the lambda returned for the header inside this gradient
                // Column.
                ProfileHeaderContent(userState).run { invoke() }
            }
            Card(Modifier.fillMaxWidth().padding(16.dp), shape = cardShape, colors = cardColors) {
                // The returned lambda is invoked with the Card's ColumnScope as its receiver,
                // passed as this.
                ProfileMenuContent(
                    onNavigateToMyProfile,
                    onNavigateToPrivacyPolicy,
                    onNavigateToTermsConditions,
                    onNavigateToAppDeveloper
                )(this)
            }
            Card(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp), shape = cardShape, colors = cardColors) {
                // The dividers use outlineVariant at 40% alpha, fainter than the theme value.
                val divider = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
                ProfileMenuItem(Icons.Filled.Notifications, "Notifications", onNavigateToNotifications)
                HorizontalDivider(color = divider)
                ProfileMenuItem(Icons.Filled.CardGiftcard, "Referral", onNavigateToReferral)
                HorizontalDivider(color = divider)
                ProfileMenuItem(Icons.Filled.Settings, "Settings", onNavigateToSettings)
            }
        }
    }
}
