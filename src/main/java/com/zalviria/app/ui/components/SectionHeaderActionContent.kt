/*
 * Draws the trailing action of a section header: the action text followed by a chevron, both
 * tinted red600. It emits no container of its own, so it must be placed inside the caller's Row.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.red600

/**
 * The RowScope receiver limits calls to a Row's content lambda, and the caller's Row sets the
 * spacing and vertical alignment.
 */
@Composable
internal fun RowScope.SectionHeaderActionContent(actionText: String) {
    Text(
        text = actionText,
        color = red600,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // The null description leaves the chevron unannounced, so the text alone carries the meaning.
    Icon(
        imageVector = Icons.Filled.ChevronRight,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = red600,
    )
}
