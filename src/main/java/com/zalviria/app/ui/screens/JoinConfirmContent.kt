/*
 * Builds the screen that confirms joining a match. It shows wallet totals, the chosen slots with
 * one editable player name per slot and the fee summary, then either Back/Add Coins buttons or a
 * single confirm button. The class receives every input, many of them as State objects, and its
 * invoke lays out the screen, handing the slot card and the button labels to the private
 * composables below. playerNames is shared between them: the card writes each edit into it, and
 * the confirm click reads it, trims every name and passes the names with the slots to
 * onConfirmJoin.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.User
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.goldCoin
import com.zalviria.app.ui.theme.gray50
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.success

/**
 * Holds inputs the caller has already computed: needsCoins, allNamesValid, totalPayable and the
 * slot list are taken as given and not checked against each other here. State-typed fields are
 * read through .value inside invoke, so changes to them recompose the screen.
 */
private class JoinConfirmContent(
    private val match: Match,
    private val entryFee: Double,
    private val slotCount: Int,
    private val totalPayable: Double,
    private val needsCoins: Boolean,
    private val allNamesValid: Boolean,
    private val sortedSlots: List<Int>,
    private val onConfirmJoin: (List<Int>, List<String>) -> Unit,
    private val playerNames: MutableState<List<String>>,
    private val totalWallet: Double,
    private val balance: State<Double>,
    private val user: State<User?>,
    private val errorMessage: State<String?>,
    private val onBack: () -> Unit,
    private val onNavigateToAddCoins: () -> Unit,
    private val isLoading: State<Boolean>,
) {

    /**
     * Lets callers draw the screen as content(). The branch on needsCoins decides whether the
     * bottom of the screen offers topping up or joining.
     */
    @Composable
    operator fun invoke() {
        // The background is applied before verticalScroll, so it fills the whole screen. The
        // padding comes after it, so it sits inside the scrolled content and moves with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = "🪙", fontSize = 32.sp)
                Spacer(modifier = Modifier.width(8.dp))
                // The headline shows totalWallet exactly as passed; it is not summed from the
                // three pills below.
                Text(
                    text = CoinConfig.formatCoins(totalWallet),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = goldCoin,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each pill gets weight 1f, so the three share the row width equally.
                BalancePill(
                    label = "Deposited",
                    value = balance.value,
                    modifier = Modifier.weight(1f),
                )
                // Falls back to 0.0 while user is null, so the pill renders before the user has
                // loaded.
                BalancePill(
                    label = "Winning",
                    value = user.value?.winnings ?: 0.0,
                    modifier = Modifier.weight(1f),
                )
                BalancePill(
                    label = "Bonus",
                    value = 0.0,
                    modifier = Modifier.weight(1f),
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = gray50),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            ) {
                joinConfirmCardContent(
                    sortedSlots = sortedSlots,
                    match = match,
                    slotCount = slotCount,
                    playerNames = playerNames,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Both fee lines appear only when MatchDisplay.isPaidEntry reports a paid match;
            // otherwise no fee text is shown at all.
            if (MatchDisplay.isPaidEntry(match)) {
                Text(
                    text = "Entry fee per slot: 🪙 ${CoinConfig.formatCoins(entryFee)}",
                    fontSize = 14.sp,
                )
                // Only counts above 1 take the plural: slotCount 1 reads "(1 slot)", 3 reads "(3
                // slots)", and 0 also reads "(0 slot)".
                Text(
                    text = "Total payable (${slotCount} slot${if (slotCount > 1) "s" else ""}) = 🪙 ${CoinConfig.formatCoins(totalPayable)}",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }

            // The same needsCoins flag drives this warning and the button row below, so the two
            // always agree.
            if (needsCoins) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "You don't have sufficient PlayCoin",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = danger,
                )
            }

            // The error is shown whenever one is set, whichever branch the buttons take.
            errorMessage.value?.let { err ->
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = err,
                    color = danger,
                    fontSize = 12.sp,
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            if (needsCoins) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    OutlinedButton(
                        onClick = onBack,
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        joinConfirmBackLabelContent()
                    }
                    Button(
                        onClick = onNavigateToAddCoins,
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = success),
                    ) {
                        joinConfirmAddCoinsLabelContent()
                    }
                }
            } else {
                // The lambda is rebuilt only when one of the three keys changes. It reads
                // playerNames.value at click time, so it sends the latest edits even though the
                // MutableState object itself stays the same. Each name is trimmed, so " p1 " is
                // sent as "p1".
                val onConfirmClick = remember(onConfirmJoin, sortedSlots, playerNames) {
                    {
                        onConfirmJoin(
                            sortedSlots,
                            playerNames.value.map { it.trim() },
                        )
                    }
                }
                // The button is disabled unless every name is valid, no request is loading and at
                // least one slot is chosen. While isLoading is true it cannot be pressed again.
                Button(
                    onClick = onConfirmClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    enabled = allNamesValid && !isLoading.value && sortedSlots.isNotEmpty(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = red600),
                ) {
                    // The isLoading State object is passed on, so the label switches to a spinner
                    // as soon as loading starts.
                    joinConfirmLoadingLabelContent(isLoading)
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Slot/name card: the chosen slots, then one name field per paid slot. Edits replace the whole
 * list so the state change is seen; an index past the list is ignored.
 */
@Composable
private fun joinConfirmCardContent(
    sortedSlots: List<Int>,
    match: Match,
    slotCount: Int,
    playerNames: MutableState<List<String>>,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            text = "${match.eventName}  •  ${match.matchMode}",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // The heading pluralises on the list size: [2, 5] reads "Slots: 2, 5", while [7] reads
        // "Slot: 7".
        Text(
            text = "Slot${if (sortedSlots.size > 1) "s" else ""}: ${sortedSlots.joinToString(", ")}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The number of fields follows slotCount, not sortedSlots.size. Any field past the end of
        // sortedSlots gets a null slot and the plain "Player name" label.
        repeat(slotCount) { index ->
            val slot = sortedSlots.getOrNull(index)
            OutlinedTextField(
                value = playerNames.value.getOrElse(index) { "" },
                onValueChange = { name ->
                    if (index in playerNames.value.indices) {
                        // For example, typing "x" in field 1 of ["a", "b", "c"] stores the new
                        // list ["a", "x", "c"].
                        playerNames.value = playerNames.value.toMutableList().also { it[index] = name }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text(if (slot != null) "Slot $slot player name" else "Player name") },
            )
            // Adds an 8dp gap after every field, the last one included.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Label for the outlined button that calls onBack.
 */
@Composable
private fun joinConfirmBackLabelContent() {
    Text(text = "Back", fontWeight = FontWeight.SemiBold)
}

/**
 * Label for the green button that calls onNavigateToAddCoins.
 */
@Composable
private fun joinConfirmAddCoinsLabelContent() {
    Text(text = "Add Coins", fontWeight = FontWeight.Bold)
}

/**
 * Reads isLoading.value here, so only this label recomposes when loading toggles.
 */
@Composable
private fun joinConfirmLoadingLabelContent(isLoading: State<Boolean>) {
    if (isLoading.value) {
        // Shows a 22dp white spinner in place of the text, sized to fit within the 52dp-high
        // button.
        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text(text = "Confirm & Join", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
