/*
 * Builds the profile card's navigation menu: the holder class is created with four navigation
 * callbacks and, when invoked as a composable, lays out four rows through the shared
 * ProfileMenuItem function. Each row hands its tap straight to its matching callback, so the class
 * keeps no state of its own and the caller decides what each tap does.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.red600

// Menu entries shown inside the profile card.
internal class ProfileMenuContent(
    private val onNavigateToMyProfile: () -> Unit,
    private val onNavigateToPrivacyPolicy: () -> Unit,
    private val onNavigateToTermsConditions: () -> Unit,
    private val onNavigateToAppDeveloper: () -> Unit
) {

    /**
     * Declared as an operator so an instance can be called like a composable function, for example
     * menu(this) inside a column block.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Rows stack top to bottom in call order, left-aligned, so reordering the calls below
        // reorders the menu.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            ProfileMenuItem(
                icon = Icons.Filled.Person,
                title = "My Profile",
                onClick = onNavigateToMyProfile
            )
            // Dividers sit only between rows, so four items get three dividers and none at the top
            // or bottom; the outline colour at 40% alpha keeps them faint.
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

// One tappable row of the profile menu: red icon, title and a trailing chevron.
@Composable
internal fun ProfileMenuItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    // Because clickable comes before padding, the whole row, including its 16dp and 14dp insets,
    // responds to taps and shows the ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons pass a null contentDescription, so accessibility services announce only the
        // title text for the row.
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = red600)
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the title all the width left after the icons and spacer, which pushes
        // the chevron to the end edge.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        // The auto-mirrored arrow flips in right-to-left layouts so it still points toward the
        // end.
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
