package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

// Menu entries shown inside the profile card.
internal class ProfileMenuContent(
    private val onNavigateToMyProfile: () -> Unit,
    private val onNavigateToPrivacyPolicy: () -> Unit,
    private val onNavigateToTermsConditions: () -> Unit,
    private val onNavigateToAppDeveloper: () -> Unit
) {

    /**
     * The scope parameter is never read; items go into a fresh nested Column, so callers get a
     * single child rather than items laid directly into their own ColumnScope.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Entry order here is the on-screen order; each item calls back only its own
            // navigation lambda and does nothing itself.
            ProfileMenuItem(
                icon = Icons.Filled.Person,
                title = "My Profile",
                onClick = onNavigateToMyProfile
            )
            // Dividers sit only between items, so four entries give three dividers and none trail
            // the last entry. The 0.4 alpha softens outlineVariant against the card.
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
            )
            ProfileMenuItem(
                icon = Icons.Filled.Policy,
                title = "Privacy Policy",
                onClick = onNavigateToPrivacyPolicy
            )
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
            )
            ProfileMenuItem(
                icon = Icons.Filled.Description,
                title = "Terms & Conditions",
                onClick = onNavigateToTermsConditions
            )
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
            )
            ProfileMenuItem(
                icon = Icons.Filled.Code,
                title = "App Developer",
                onClick = onNavigateToAppDeveloper
            )
        }
    }
}
