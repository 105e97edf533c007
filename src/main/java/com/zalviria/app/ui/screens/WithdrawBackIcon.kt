/*
 * Draws a back-arrow icon button that calls the given onBack lambda when tapped, labelled Back for
 * accessibility services.
 */
package com.zalviria.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun WithdrawBackIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
    }
}
