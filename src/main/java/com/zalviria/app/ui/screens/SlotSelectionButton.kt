/*
 * Shows a full-width confirm button at the bottom, bound to the selected-slot set shared with the
 * grid cells. The button is enabled only while the set is non-empty. On click it passes the
 * selection to onSlotsSelected in ascending order. The label reads the same state, so the button
 * and its text recompose whenever the set changes.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.red600

@Composable
internal fun SlotSelectionButton(
    onSlotsSelected: (List<Int>) -> Unit,
    selectedSlots: MutableState<Set<Int>>,
) {
    val bottomShape = RoundedCornerShape(14.dp)
    // navigationBarsPadding keeps the button above the system navigation bar before the outer
    // padding and fixed height apply.
    val buttonModifier = Modifier
        .fillMaxWidth()
        .navigationBarsPadding()
        .padding(horizontal = 16.dp, vertical = 12.dp)
        .height(52.dp)
    Button(
        onClick = {
            if (selectedSlots.value.isNotEmpty()) {
                // A set has no order, so it is sorted here: a selection of {7, 2, 5} is delivered
                // as [2, 5, 7].
                onSlotsSelected(selectedSlots.value.sorted())
            }
        },
        modifier = buttonModifier,
        enabled = selectedSlots.value.isNotEmpty(),
        shape = bottomShape,
        colors = ButtonDefaults.buttonColors(containerColor = red600),
    ) {
        SlotSelectionButtonContent(selectedSlots)
    }
}

// The button's label: a prompt while nothing is chosen, then the chosen slots.
@Composable
internal fun SlotSelectionButtonContent(selectedSlots: MutableState<Set<Int>>) {
    // With {4} the text reads "Continue with slot 4", and with {7, 2, 5} it reads "Continue with
    // slots 2, 5, 7".
    val chosen = selectedSlots.value.sorted()
    Text(
        text = if (chosen.isEmpty()) "Select a slot" else "Continue with ${if (chosen.size == 1) "slot" else "slots"} ${chosen.joinToString(", ")}",
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}
