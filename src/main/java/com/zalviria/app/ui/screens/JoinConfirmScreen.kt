/*
 * Shows a confirmation step for joining a match with one or more chosen slots, where the user
 * enters a player name for each slot and the screen checks that wallet plus winnings cover the
 * fee. JoinConfirmScreen reads match, balance, user, loading and message state from AppViewModel
 * flows and loads the match detail when matchId changes. It passes the sorted slots and trimmed
 * names to onConfirmJoin, and calls onJoined once a success message arrives. Until the match is
 * resolved, only a spinner shows. teamPosition turns slot numbers into letter labels, while
 * BalancePill and DetailCol render the small cards and columns in the header.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.ui.components.PullRefreshLayout
import com.zalviria.app.ui.theme.gray100
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JoinConfirmScreen(
    viewModel: AppViewModel,
    matchId: String,
    slotNumbers: List<Int>,
    onBack: () -> Unit,
    onNavigateToAddCoins: () -> Unit,
    onConfirmJoin: (List<Int>, List<String>) -> Unit,
    onJoined: () -> Unit
) {
    val matches by viewModel.matches.collectAsState()
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    // selectedMatch is used only when its id equals matchId, so a selection left over from another
    // match is ignored and the match list is searched instead; if neither has the id, match is
    // null and the spinner branch below runs.
    val match = selectedMatch?.takeIf { it.id == matchId } ?: matches.find { it.id == matchId }
    val balance by viewModel.balance.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()

    // Sorting keeps labels, name fields and the slots sent to onConfirmJoin in ascending order,
    // e.g. [7, 2] becomes [2, 7], shown as positions "B, C".
    val sortedSlots = remember(slotNumbers) { slotNumbers.sorted() }
    // Never below 1, so even an empty slot list charges one entry fee and keeps one entry in
    // playerNames.
    val slotCount = sortedSlots.size.coerceAtLeast(1)
    // Keyed on matchId and sortedSlots, so the typed names reset to one blank per slot whenever
    // the match or the slot set changes.
    var playerNames by remember(matchId, sortedSlots) {
        mutableStateOf(List(slotCount) { "" })
    }

    // Keeps playerNames at exactly slotCount entries; when the size differs, the typed names are
    // discarded and replaced with blanks.
    LaunchedEffect(slotCount) {
        if (playerNames.size != slotCount) {
            playerNames = List(slotCount) { "" }
        }
    }

    val entryFee = match?.entryFee ?: 0.0
    // Wallet and winnings are added together to form the spendable amount; a null user counts as
    // zero winnings, e.g. 50.0 + 20.0 = 70.0.
    val joinBalance = balance + (user?.winnings ?: 0.0)
    // One fee per slot, e.g. 3 slots at 25.0 gives 75.0.
    val totalFee = slotCount * entryFee
    // True only for a paid match whose combined balance falls short, e.g. 70.0 < 75.0; it shows
    // the add-coins prompt and disables the join button.
    val needsCoins = match != null && MatchDisplay.isPaidEntry(match) && joinBalance < totalFee
    // Each name must have at least 3 characters after trimming, so "  ab " fails while " abc"
    // passes.
    val allNamesFilled = playerNames.size == slotCount && playerNames.all { it.trim().length >= 3 }

    // A matchId that is not an integer skips the load, leaving the match to come only from flows
    // that are already populated.
    LaunchedEffect(matchId) {
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
    }

    // Reacts to any non-null successMessage, treating it as the join outcome; clearing it before
    // calling onJoined means the same message is not acted on again.
    LaunchedEffect(successMessage) {
        if (successMessage != null) {
            viewModel.clearSuccess()
            onJoined()
        }
    }

    // The effects above are already registered before this early return, so the detail load still
    // runs while the spinner shows.
    if (match == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = red600)
        }
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Confirm & Join", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        PullRefreshLayout(
            modifier = Modifier.padding(padding).fillMaxSize(),
            refreshing = isRefreshing,
            onRefresh = { matchId.toIntOrNull()?.let { viewModel.refreshMatchDetail(it) } }
        ) {
            // Fixed fields at top, scrollable player names in middle, button at bottom
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
            ) {
                // Top fixed section: match details and balances
                Spacer(modifier = Modifier.height(12.dp))

                // Slots four apart share a letter, e.g. [1, 5] renders as "A, A".
                val positionText = sortedSlots.joinToString(", ") { teamPosition(it) }
                Row(modifier = Modifier.fillMaxWidth()) {
                    DetailCol("Match", "#${match.id}", Modifier.weight(1f))
                    DetailCol("Position", positionText, Modifier.weight(1f))
                    // This is the fee per slot; the total for all slots appears in "Total payable"
                    // below.
                    DetailCol("Entry fee", CoinConfig.formatCoins(entryFee), Modifier.weight(1f))
                }
                Spacer(modifier = Modifier.height(8.dp))

                // Balance breakdown
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The three pills show wallet, winnings and their sum, matching the
                    // joinBalance used for the needsCoins check.
                    BalancePill("Wallet", balance, Modifier.weight(1f))
                    BalancePill("Winnings", user?.winnings ?: 0.0, Modifier.weight(1f))
                    BalancePill("Total", joinBalance, Modifier.weight(1f))
                }
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    "Total payable: ${CoinConfig.formatCoins(totalFee)}",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                // The view model's error text sits above the coin warning, so both can show at
                // once.
                if (errorMessage != null) {
                    Text(errorMessage!!, color = red600, fontSize = 11.sp)
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // Shown only when needsCoins holds; the link hands off through
                // onNavigateToAddCoins and does not change any state here.
                if (needsCoins) {
                    Text("Not enough coins to join.", color = red600, fontSize = 11.sp)
                    TextButton(onClick = onNavigateToAddCoins) {
                        Text("Add coins", color = red600, fontSize = 12.sp)
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // Player name fields, scrollable
                Text(
                    "Enter all player names:",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(6.dp))

                // weight(1f) gives the list whatever height is left, so the fixed header above and
                // the buttons below stay on screen while the name fields scroll.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(bottom = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The index keys into playerNames, which is valid only because sortedSlots
                    // and playerNames have the same length.
                    itemsIndexed(sortedSlots) { index, slot ->
                        val position = teamPosition(slot)
                        // getOrElse covers a frame where sortedSlots has grown before playerNames
                        // is resized, showing a blank instead of throwing.
                        OutlinedTextField(
                            value = playerNames.getOrElse(index) { "" },
                            onValueChange = { name ->
                                if (index in playerNames.indices) {
                                    // A new list is built and assigned rather than mutated in
                                    // place, so the state holder sees a new value and recomposes;
                                    // edits to an index outside the list are dropped.
                                    val updatedNames = playerNames.toMutableList()
                                    updatedNames[index] = name
                                    playerNames = updatedNames
                                }
                            },
                            placeholder = { Text("Position $position player", fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Filled.Person, null, Modifier.size(16.dp)) },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                                focusedBorderColor = red600,
                                unfocusedBorderColor = MaterialTheme.colorScheme.surfaceContainerLow,
                                cursorColor = red600,
                                focusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                unfocusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                focusedLeadingIconColor = red600,
                                unfocusedLeadingIconColor = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // The names go out trimmed and in sortedSlots order, so names[i] belongs to
                // slots[i]. Disabling the button while isLoading blocks a second submission during
                // a join in flight.
                Button(
                    onClick = { onConfirmJoin(sortedSlots, playerNames.map { it.trim() }) },
                    enabled = allNamesFilled && !needsCoins && !isLoading,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = red600)
                ) {
                    // While a request runs, the label is replaced by a small spinner, and the
                    // button stays disabled through its enabled condition.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = MaterialTheme.colorScheme.onPrimary,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text("Join for ${CoinConfig.formatCoins(totalFee)}", fontWeight = FontWeight.SemiBold)
                    }
                }
                TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
                    Text("Cancel", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * (slot - 1) % 4 cycles the letters: 1→A, 2→B, 4→D, 5→A. Zero or negative slots give a
 * non-positive remainder and fall through to "D".
 */
private fun teamPosition(slot: Int): String =
    when ((slot - 1) % 4) {
        0 -> "A"
        1 -> "B"
        2 -> "C"
        else -> "D"
    }

/**
 * Card with a coin amount formatted by CoinConfig.formatCoins above its label, centred; the
 * caller's modifier carries the width weight.
 */
@Composable
internal fun BalancePill(label: String, value: Double, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = gray100)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text("\uD83E\uDE99", fontSize = 14.sp)
            Text(
                CoinConfig.formatCoins(value),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
        }
    }
}

/**
 * Left-aligned label over a bolder value; in the header row, each column gets equal width through
 * the weight modifier passed in.
 */
@Composable
private fun DetailCol(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
