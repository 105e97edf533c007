/*
 * Draws a four-column grid of numbered slot cards and keeps the chosen slots in a caller-owned
 * MutableState<Set<Int>>. Each card's colours and border depend on whether its slot is taken or
 * selected, and taken wins when both hold. A click on an untaken slot replaces the whole set.
 * Above one allowed slot it adds or removes up to maxSlots; otherwise it holds at most one slot.
 * Because the state belongs to the caller, every write here recomposes any reader of it.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.ui.theme.red200
import com.zalviria.app.ui.theme.red300
import com.zalviria.app.ui.theme.red500
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.red800
import com.zalviria.app.ui.theme.warmWhite

internal class SlotSelectionCardContent(
    private val slots: List<Int>,
    private val taken: Set<Int>,
    private val slotSurface: Color,
    private val maxSlots: Int,
    private val selectedSlots: MutableState<Set<Int>>,
) {
    /**
     * Declared as a member extension on ColumnScope, so it can only be called with a ColumnScope
     * receiver, such as the content lambda of a Card.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Slots are shown in list order; a slot listed twice gets two cards that share one
            // selection entry.
            items(slots) { slot ->
                val isSelected = selectedSlots.value.contains(slot)
                // A slot that is in both taken and the selected set is drawn as taken, and its
                // card is disabled.
                val isTaken = slot in taken

                val bg = when {
                    isTaken -> slotSurface
                    isSelected -> red600
                    else -> Color.Transparent
                }

                val fg = when {
                    isTaken -> red200
                    isSelected -> warmWhite
                    else -> red300
                }

                // Selected untaken slots get no border, so the solid red600 fill alone marks them.
                val border = when {
                    isTaken -> BorderStroke(1.dp, red800.copy(alpha = 0.35f))
                    isSelected -> null
                    else -> BorderStroke(1.dp, red500.copy(alpha = 0.70f))
                }

                Card(
                    onClick = {
                        if (!isTaken) {
                            if (maxSlots > 1) {
                                // Multi-select mode toggles the slot but refuses to grow past
                                // maxSlots. With maxSlots 4 and {1,2,3,4} selected, clicking 5
                                // leaves the set unchanged, while clicking 2 gives {1,3,4}.
                                selectedSlots.value = if (isSelected) selectedSlots.value - slot else {
                                    // Returning the same set instead of adding keeps the limit;
                                    // slots must be deselected before others can be picked.
                                    if (selectedSlots.value.size >= maxSlots) selectedSlots.value
                                    else selectedSlots.value + slot
                                }
                            } else {
                                // With maxSlots at 1 or below, the set holds at most one slot.
                                // With {5} selected, clicking 3 gives {3}, and clicking 3 again
                                // empties it.
                                selectedSlots.value = if (isSelected) emptySet() else setOf(slot)
                            }
                        }
                    },
                    enabled = !isTaken,
                    modifier = Modifier.aspectRatio(1.8f),
                    colors = CardDefaults.cardColors(containerColor = bg),
                    border = border,
                ) {
                    // The label fills the card and is centred, so the 1.8 aspect ratio alone sets
                    // the card's size inside its grid cell.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = slot.toString(),
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp,
                            color = fg,
                        )
                    }
                }
            }
        }
    }
}
