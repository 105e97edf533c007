/*
 * Draws the inside of one status tab as a centred row: a small icon, a single-line label and, when
 * count is above zero and the tab is not at index 2, a rounded count badge. The selected flag
 * drives every colour choice. Selected tabs use white content and a bold label, while unselected
 * tabs use the theme's onSurfaceVariant. No state is kept, so the output depends only on the
 * parameters passed in.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The index parameter is read only by the badge check, and tabColor only styles the badge. A count
 * of zero or below never shows a badge.
 */
@Composable
internal fun MatchStatusTabContent(
    selected: Boolean,
    icon: ImageVector,
    label: String,
    count: Int,
    index: Int,
    tabColor: Color,
) {
    Row(
        modifier = Modifier.fillMaxSize().padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label doubles as the icon's accessibility description.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(14.dp),
            tint = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = label,
            color = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
        )
        // The count badge is hidden for the tab at index 2
        if (count > 0 && index != 2) {
            // This spacer sits inside the condition so a hidden badge leaves no trailing gap after
            // the label.
            Spacer(Modifier.width(4.dp))
            // Modifier order matters here: clip comes before background so the tint fills the
            // rounded shape, and padding comes after background so the tint covers the padding.
            // For example, an unselected tab with count 3 shows "3" in tabColor on tabColor at 12%
            // alpha.
            Text(
                text = count.toString(),
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        if (selected) Color.White.copy(alpha = 0.2f)
                        else tabColor.copy(alpha = 0.12f)
                    )
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = if (selected) Color.White else tabColor,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
