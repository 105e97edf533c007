/*
 * Draws the main screen's Material 3 top app bar. The title row shows a logo, the user's name and
 * a fixed brand line, and the action area holds a support button and a tappable coin balance. The
 * bar keeps no state of its own: the caller passes username and totalCoins on each recomposition,
 * and taps go back out through onSupport and onWallet.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.red600

/**
 * TopAppBar is an experimental Material 3 API, so this opt-in is needed for the call to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClashyMainTopBar(
    username: String,
    totalCoins: Double,
    onSupport: () -> Unit,
    onWallet: () -> Unit
) {
    // Insets are limited to the status bar, and both container colors are set to surface, so the
    // bar keeps one color even when content scrolls under it.
    TopAppBar(
        title = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppLogo(size = 38.dp)
                Spacer(Modifier.width(12.dp))
                Column {
                    // A blank or whitespace-only name such as "  " falls back to "Player". Long
                    // names are cut to one line with an ellipsis, so the actions keep their place.
                    Text(
                        if (username.isBlank()) "Player" else username,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        "ZalviRia",
                        color = red600,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        },
        actions = {
            IconButton(onClick = onSupport) { 
                SupportIcon() 
            }
            
            Surface(
                onClick = onWallet,
                shape = RoundedCornerShape(24.dp),
                color = Color.Transparent,
                shadowElevation = 6.dp,
                modifier = Modifier.padding(end = 12.dp)
            ) {
                // totalCoins is passed on as a raw Double, with no formatting. The Surface's
                // onClick makes the whole rounded area one button that calls onWallet.
                CoinsContent(totalCoins)
            }
            
        },
        windowInsets = WindowInsets.statusBars,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            scrolledContainerColor = MaterialTheme.colorScheme.surface
        )
    )
}
