/*
 * Shows the player's winning coins and lists redeem tier offers, letting them pick one and submit
 * a UPI redeem in a bottom sheet. WithdrawScreen collects the view model's user, tier, error,
 * loading and success flows, and holds local state for the picked tier, the UPI text and the last
 * redeem's coins and INR. It passes that state down to the body, the tier rows and the sheet. The
 * selected tier links them: a tier row sets it, dismissing the sheet clears it, and the top error
 * line appears only while it is null. A success message opens a confirmation dialog.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.model.RedeemTierOffer
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.darkRed
import com.zalviria.app.ui.theme.darkRedCard
import com.zalviria.app.ui.theme.gray400
import com.zalviria.app.ui.theme.red200
import com.zalviria.app.ui.theme.red50
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Lays out a fixed header above a box that holds the scrollable offer list. The tiers arrive as a
 * State, so the list reads the current value on each recomposition.
 */
@Composable
private fun WithdrawScreenBody(
    winnings: Double,
    redeemTiers: State<List<RedeemTierOffer>>,
    viewModel: AppViewModel,
    selectedTier: MutableState<RedeemTierOffer?>,
) {
    Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = darkRedCard),
        ) {
            WithdrawCardContent(winnings = winnings)
        }
        Spacer(Modifier.height(14.dp))
        Text("UPI REDEEM", color = darkRed, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Spacer(Modifier.height(4.dp))
        Text(
            "Only winnings can be redeemed. Enter your UPI ID to withdraw.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )
        Spacer(Modifier.height(10.dp))
        Text("OFFERS", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Spacer(Modifier.height(10.dp))
        // weight(1f) gives the box all the column height left after the header and the 12dp bottom
        // spacer, so only the LazyColumn scrolls and the header stays in place.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .border(1.dp, red600.copy(alpha = 0.35f), RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .background(red50, RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .padding(12.dp),
        ) {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keying by id keeps each row's identity when the list updates. LazyColumn
                // requires unique keys, so two offers with the same id would throw.
                items(redeemTiers.value, key = { it.id }) { offer ->
                    WithdrawTierItem(
                        offer = offer,
                        winnings = winnings,
                        viewModel = viewModel,
                        selectedTier = selectedTier,
                    )
                }
                // An empty list from the server looks the same as one that has not loaded yet, so
                // both show the loading text.
                if (redeemTiers.value.isEmpty()) {
                    item { Text("Loading offers...", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp) }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    // With no user loaded, winnings count as 0.0, so every tier with a positive coin cost is shown
    // as unaffordable and cannot be clicked.
    val winnings = user?.winnings ?: 0.0
    // These three are kept as State objects rather than unwrapped values so the sheet can read
    // their current values itself.
    val redeemTiers = viewModel.redeemTiers.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    val selectedTier = remember { mutableStateOf<RedeemTierOffer?>(null) }
    // The UPI text lives here rather than in the sheet, so whatever was typed survives closing and
    // reopening the sheet.
    val upiId = remember { mutableStateOf("") }
    // These start at 0.0 and 0 and are handed to the sheet as MutableState. The success dialog
    // reads whatever they hold, so it shows zeros unless something sets them first.
    val lastRedeemCoins = remember { mutableStateOf(0.0) }
    val lastRedeemInr = remember { mutableStateOf(0) }

    // Keyed on Unit, the effect runs once when the screen enters composition, not on each
    // recomposition. Leaving the screen and coming back loads the offers again.
    LaunchedEffect(Unit) { viewModel.loadWalletOffers() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Redeem Winnings", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = { WithdrawBackIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The sheet closes as soon as a redeem is sent, so its failure is shown here.
            if (selectedTier.value == null) {
                errorMessage.value?.let {
                    Text(it, color = danger, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
                }
            }
            WithdrawScreenBody(winnings, redeemTiers, viewModel, selectedTier)
        }
    }

    // The sheet exists only while a tier is selected. Dismissing it clears the selection, which
    // removes the sheet and brings back the top error line.
    if (selectedTier.value != null) {
        ModalBottomSheet(
            onDismissRequest = { selectedTier.value = null },
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            // The sheet content reads the tier with !!, so it is dropped here as soon as the
            // selection clears.
            if (selectedTier.value != null) {
                WithdrawSheetContent(selectedTier, winnings, viewModel, upiId, errorMessage, isLoading, lastRedeemCoins, lastRedeemInr)
            }
        }
    }

    // The dialog stays up while successMessage is non-null. Both the OK button and an outside
    // dismiss call clearSuccess, so the dialog closes only once that flow reads null.
    successMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.clearSuccess() },
            confirmButton = {
                Button(
                    onClick = { viewModel.clearSuccess() },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = red600)
                ) {
                    Text("OK", color = Color.White)
                }
            },
            title = { Text("Redeem requested") },
            text = {
                Text("🪙 ${CoinConfig.formatCoins(lastRedeemCoins.value)} coins for ${lastRedeemInr.value} INR.\n$message")
            },
            shape = RoundedCornerShape(20.dp)
        )
    }
}

/**
 * Shows the current winnings balance and the minimum redeem amount. The minimum here is display
 * text only: whether a tier can be picked depends on the tier's own coin cost, not on
 * MIN_REDEEM_COINS.
 */
@Composable
private fun WithdrawCardContent(winnings: Double) {
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Text("WINNINGS", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🪙", fontSize = 26.sp)
            Spacer(Modifier.width(8.dp))
            Text(CoinConfig.formatCoins(winnings), color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.height(4.dp))
        Text(
            "Redeem from 🪙 ${CoinConfig.formatCoins(CoinConfig.MIN_REDEEM_COINS)} winning coins",
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp,
        )
    }
}

/**
 * Draws one offer row. Its colours, label and clickability all depend on whether the winnings
 * cover the tier's coin cost.
 */
@Composable
private fun WithdrawTierItem(
    offer: RedeemTierOffer,
    winnings: Double,
    viewModel: AppViewModel,
    selectedTier: MutableState<RedeemTierOffer?>,
) {
    // A tier can be picked only while the winnings cover it; the sheet checks again on submit.
    val affordable = offer.coins <= winnings
    // With enabled false, the Surface ignores clicks, so an unaffordable row never sets the
    // selection or clears the error. The border marks the selected row by comparing ids, not whole
    // offers.
    Surface(
        onClick = {
            // A stale error from an earlier redeem should not greet the new sheet.
            viewModel.clearError()
            selectedTier.value = offer
        },
        enabled = affordable,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, if (selectedTier.value?.id == offer.id) red600 else red200),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    "${offer.payoutInr.toInt()} INR",
                    color = if (affordable) MaterialTheme.colorScheme.onSurface else gray400,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The coin cost is turned into a Double because formatCoins takes a Double, as it
                // does for winnings.
                Text(
                    "🪙 ${CoinConfig.formatCoins(offer.coins.toDouble())} coins · ${offer.title}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                )
                // A blank subtitle adds no line at all, not even an empty one.
                if (offer.subtitle.isNotBlank()) {
                    Text(offer.subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                }
            }
            Surface(shape = RoundedCornerShape(10.dp), color = if (affordable) red600 else red50) {
                Text(
                    if (affordable) "Redeem" else "Need 🪙 ${CoinConfig.formatCoins(offer.coins - winnings)}",
                    color = if (affordable) Color.White else red600,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }
        }
    }
}
