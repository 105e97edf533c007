/*
 * Draws the support-agent icon in red600, with "Support" as its accessibility description. It sets
 * no size or click action, so both are left to the caller.
 */
package com.zalviria.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.zalviria.app.ui.theme.red600

/** Content of the top bar's support button. */
@Composable
fun SupportIcon() {
    Icon(Icons.Filled.SupportAgent, contentDescription = "Support", tint = red600)
}
