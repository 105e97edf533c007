/*
 * Draws one cell of a lazy grid of numbered slots and toggles that slot in a selection set shared
 * with the caller. Each call gets an index into slots. Slots in taken are grayed out, shown
 * checked and can't be clicked. The other slots switch between selected and unselected on tap, and
 * no more than maxSlots can be held.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.gray400
import com.zalviria.app.ui.theme.gray500
import com.zalviria.app.ui.theme.red600

/**
 * taken and selectedSlots hold slot numbers, not indices, so membership is tested against
 * slots[index].
 */
class SlotSelectionGridItem(
    private val slots: List<Int>,
    private val taken: Set<Int>,
    private val slotSurface: Color,
    private val maxSlots: Int,
    private val selectedSlots: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val slot = slots[index]
        val isTaken = slot in taken
        val isSelected = slot in selectedSlots.value
        val slotShape = RoundedCornerShape(8.dp)
        val rowModifier = Modifier
            .fillMaxWidth()
            .clip(slotShape)
            .background(
                when {
                    // Taken is checked before selected for both the fill and the border, so a
                    // taken slot that is also in the selection still looks taken.
                    isTaken -> gray500.copy(alpha = 0.15f)
                    isSelected -> red600.copy(alpha = 0.18f)
                    else -> slotSurface
                }
            )
            .border(
                1.dp,
                when {
                    isTaken -> gray500.copy(alpha = 0.4f)
                    isSelected -> red600
                    else -> MaterialTheme.colorScheme.outlineVariant
                },
                slotShape,
            )
            .clickable(enabled = !isTaken) {
                // The new set is built from the value read at click time and assigned back, which
                // makes every reader recompose. With maxSlots 3 and {2, 5} selected, tapping 7
                // gives {2, 5, 7}. Tapping 9 next changes nothing, since size 3 is not below 3,
                // and tapping 5 removes it. A maxSlots of 0 or less lets nothing be added.
                selectedSlots.value = when {
                    isSelected -> selectedSlots.value - slot
                    selectedSlots.value.size < maxSlots -> selectedSlots.value + slot
                    // At the limit of 1, the new slot replaces the selected one.
                    maxSlots == 1 -> setOf(slot)
                    else -> selectedSlots.value
                }
            }
            .padding(horizontal = 6.dp, vertical = 8.dp)
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                slot.toString(),
                color = if (isTaken) gray400 else MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
            // The checkbox only shows state: it has no change callback and is disabled, so taps go
            // to the row's clickable. Its disabled checked color is set so that selected slots
            // still show red.
            Checkbox(
                checked = isTaken || isSelected,
                onCheckedChange = null,
                modifier = Modifier.size(20.dp),
                enabled = false,
                colors = CheckboxDefaults.colors(
                    checkedColor = if (isTaken) gray400 else red600,
                    disabledCheckedColor = if (isTaken) gray400 else red600,
                ),
            )
        }
    }
}
