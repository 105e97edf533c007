/*
 * Builds the top bar for pages opened from a tab: the user's name over the brand on the left, an
 * optional back arrow, and on the right a deposit button and a tappable coin pill. It only draws
 * what it is given. The balance is passed straight to CoinsContent, and every tap is reported
 * through the callbacks.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.components.CoinsContent
import com.zalviria.app.ui.theme.red600

/**
 * Top bar of pages reached from a tab: username and brand, a deposit button and the coin pill.
 * The back arrow shows only when onBackClick is given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZalviriaTopBar(
    username: String,
    balance: Double,
    onDepositClick: () -> Unit,
    onBalanceClick: () -> Unit,
    onBackClick: (() -> Unit)? = null
) {
    TopAppBar(
        title = {
            Column {
                // One line with an ellipsis keeps a long username from pushing the actions off the
                // bar.
                Text(username, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text("ZalviRia", color = red600, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        },
        navigationIcon = {
            if (onBackClick != null) {
                // When onBackClick is null the navigation slot stays empty, and the title starts
                // at the left edge.
                IconButton(onClick = onBackClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            }
        },
        actions = {
            IconButton(onClick = onDepositClick) {
                // Only the icon is tinted red600; the button itself adds no background.
                Icon(Icons.Filled.AddCircle, contentDescription = "Deposit", tint = red600)
            }
            Surface(
                onClick = onBalanceClick,
                shape = RoundedCornerShape(24.dp),
                color = Color.Transparent,
                shadowElevation = 6.dp,
                modifier = Modifier.padding(end = 12.dp)
            ) {
                // The transparent surface adds only the rounded shape, the shadow and the click
                // handling around the pill, and the 12 dp end padding keeps the pill off the bar's
                // edge.
                CoinsContent(balance)
            }
        },
        windowInsets = WindowInsets.statusBars,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            scrolledContainerColor = MaterialTheme.colorScheme.surface
        )
    )
}
