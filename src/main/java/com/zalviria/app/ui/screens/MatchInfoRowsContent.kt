/*
 * Shows the body of a match card: four label and value rows for game, mode, map and slots, each
 * drawn by InfoRow, then a fill bar and a caption. The caller passes progress and slotsLeft
 * already computed, so the bar and caption show those arguments and are not worked out here from
 * the player counts in the Slots row.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.model.Match

@Composable
fun ColumnScope.MatchInfoRowsContent(
    match: Match,
    progress: Float,
    slotsLeft: Int,
) {
    Column(modifier = Modifier.padding(14.dp)) {
        InfoRow(Icons.Default.SportsEsports, "Game", match.gameName)
        InfoRow(Icons.Default.People, "Mode", match.matchMode)
        // An empty mapType shows "TBD". A string of only spaces is not empty, so it is shown as
        // is.
        InfoRow(Icons.Default.Map, "Map", match.mapType.ifEmpty { "TBD" })
        // For example, 7 joined out of 10 total reads "7/10".
        InfoRow(Icons.Default.Groups, "Slots", "${match.joinedPlayers}/${match.totalPlayers}")

        // This overload takes progress as a lambda, and the bar reads it when it is drawn. The bar
        // expects a value from 0 to 1.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp)),
            color = Color(0xFF84CC16),
        )
        // A slotsLeft of 3 reads "3 spots left". Zero or any negative count reads "Match full".
        Text(
            text = if (slotsLeft > 0) "$slotsLeft spots left" else "Match full",
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}
