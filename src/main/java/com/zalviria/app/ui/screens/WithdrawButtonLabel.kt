/*
 * Fills the redeem button's row with either a small white spinner or the bold Confirm Redeem text,
 * depending on the loading state passed in.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.WithdrawButtonLabel(isLoading: State<Boolean>) {
    // Reading the State value here makes the label recompose whenever loading flips.
    if (isLoading.value) {
        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White)
    } else {
        Text("Confirm Redeem", fontWeight = FontWeight.Bold)
    }
}
