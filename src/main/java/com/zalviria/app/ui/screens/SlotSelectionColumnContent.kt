/*
 * Lays out the slot picker as a top-aligned column: an optional pricing note for multi-slot modes,
 * then a bordered card that hosts the SlotSelectionCardContent grid. Every constructor argument
 * goes straight to that grid, so the grid reads and writes the same selectedSlots state the caller
 * holds.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.ui.theme.red600

internal class SlotSelectionColumnContent(
    private val maxSlots: Int,
    private val slots: List<Int>,
    private val taken: Set<Int>,
    private val slotSurface: Color,
    private val selectedSlots: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The note shows under the same condition, maxSlots above 1, that puts the grid into
            // multi-select mode.
            if (maxSlots > 1) {
                Text(
                    text = "Duo = 2 slots • Squad = 4 slots. Entry fee × number of slots.",
                    modifier = Modifier.padding(top = 8.dp),
                    color = red600,
                    fontSize = 12.sp,
                )
            }

            // weight(1f) gives the card all the column height left after the note. The vertical
            // padding comes after it, so it is taken from that weighted space.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 12.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, red600.copy(alpha = 0.35f)),
            ) {
                // Inside run, this is the grid object, and the Card's ColumnScope stays an outer
                // receiver, which lets invoke() resolve to the member extension. A new grid object
                // is built on each recomposition and holds no state of its own.
                SlotSelectionCardContent(
                    slots = slots,
                    taken = taken,
                    slotSurface = slotSurface,
                    maxSlots = maxSlots,
                    selectedSlots = selectedSlots,
                ).run { invoke() }
            }
        }
    }
}
