/*
 * Shows every slot of one match for the user to pick, and a bottom bar passes the chosen slot
 * numbers to onSlotsSelected. The match comes from the view model's selected detail or from the
 * matches list, and a detail load starts when the match id changes. The selection lives in one
 * state object shared by the slot content and the bottom bar.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Slot picking before joining: every slot of the match, the taken ones disabled, and as many
 * picks as its mode allows (Solo 1, Duo 2, Squad 4).
 */
@Composable
fun JoinSlotScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit,
    onSlotsSelected: (List<Int>) -> Unit
) {
    val matches by viewModel.matches.collectAsState()
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // The detail is fresher (its taken slots), but selectedMatch may still hold another match.
    val match = selectedMatch?.takeIf { it.id == matchId } ?: matches.find { it.id == matchId }
    // remember(matchId) gives a fresh empty selection for each match. The same MutableState goes
    // to both the bottom bar and the slot content, so picks made in one are seen by the other.
    val selectedSlots = remember(matchId) { mutableStateOf(emptySet<Int>()) }

    LaunchedEffect(matchId) {
        viewModel.clearError()
        // loadMatchDetail takes an Int, so a non-numeric id skips the request and only the matches
        // list can supply the match.
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
    }

    // The bottom bar appears only once the match is known, so nothing can be submitted for a match
    // that has not loaded.
    Scaffold(
        topBar = { BackTopBar(match?.let { MatchDisplay.eventWithId(it) } ?: "Select Slots", onBack) },
        bottomBar = { if (match != null) SlotSelectionButton(onSlotsSelected, selectedSlots) }
    ) { padding ->
        if (match == null) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                // Local copy for the smart cast; the spinner stays while there is neither a match
                // nor an error.
                val failure = error
                if (failure != null) ListMessage(failure, color = danger) else CircularProgressIndicator(color = red600)
            }
        } else {
            Column(Modifier.padding(padding).fillMaxSize()) {
                Text(
                    "Pick your slot • ${MatchDisplay.modeSubtitle(match)}",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
                error?.let { Text(it, modifier = Modifier.padding(horizontal = 16.dp), color = danger, fontSize = 12.sp) }
                // Slots run from 1 to totalPlayers, so 4 players give [1, 2, 3, 4], and the taken
                // list becomes a set for lookups. The trailing () calls the composable that
                // SlotSelectionColumnContent returns.
                SlotSelectionColumnContent(
                    maxSlots = MatchDisplay.maxJoinSlots(match),
                    slots = (1..match.totalPlayers).toList(),
                    taken = match.takenSlots.toSet(),
                    slotSurface = MaterialTheme.colorScheme.surfaceVariant,
                    selectedSlots = selectedSlots
                )()
            }
        }
    }
}
