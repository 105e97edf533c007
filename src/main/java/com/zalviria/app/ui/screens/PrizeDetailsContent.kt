/*
 * Shows a bold "Prize Details" heading, then one text line for each string in prizeDetailLines, in
 * list order. An empty list leaves only the heading.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.PrizeDetailsContent(prizeDetailLines: List<String>) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text("Prize Details", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Each entry is shown as given, so duplicate strings appear more than once.
        prizeDetailLines.forEach { line ->
            Text(line, fontSize = 13.sp, lineHeight = 18.sp, modifier = Modifier.padding(vertical = 3.dp))
        }
    }
}
