/*
 * Two public screens show admin-set legal text taken from a settings map by key, both through one
 * private scaffold. A missing key or blank value becomes an empty string, and the screen then
 * shows a placeholder message built from the title instead of the text.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The privacy policy, as the admin set it under the settings key privacy_policy. */
@Composable
fun PrivacyPolicyScreen(settings: Map<String, String>, onBack: () -> Unit) {
    LegalTextScreen("Privacy Policy", settings["privacy_policy"].orEmpty(), onBack)
}

/** The terms and conditions, from the settings key terms_conditions. */
@Composable
fun TermsConditionsScreen(settings: Map<String, String>, onBack: () -> Unit) {
    LegalTextScreen("Terms & Conditions", settings["terms_conditions"].orEmpty(), onBack)
}

/**
 * For example, a map with no privacy_policy entry gives "", and the screen shows "Privacy Policy
 * is not available yet."
 */
@Composable
private fun LegalTextScreen(title: String, text: String, onBack: () -> Unit) {
    Scaffold(topBar = { BackTopBar(title, onBack) }) { padding ->
        if (text.isBlank()) {
            Box(Modifier.padding(padding)) { ListMessage("$title is not available yet.") }
        } else {
            // The outer padding comes before the scroll and the 16dp padding after it, so the
            // inner margin scrolls with the text.
            Text(
                text,
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                lineHeight = 21.sp
            )
        }
    }
}
