package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.model.RedeemTierOffer
import com.zalviria.app.ui.theme.darkRed
import com.zalviria.app.ui.theme.darkRedCard
import com.zalviria.app.ui.theme.red50
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Reads redeemTiers.value during composition, so the body recomposes whenever the tier list state
 * changes; selectedTier is passed down unchanged so every row shares one selection.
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
        // weight(1f) makes the offers box take whatever height is left in the Column after the
        // fixed items, so the LazyColumn scrolls inside it instead of pushing the trailing spacer
        // off screen.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .border(1.dp, red600.copy(alpha = 0.35f), RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .background(red50, RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .padding(12.dp),
        ) {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each offer is keyed by its id, so ids must be unique within the list; a
                // duplicate id makes LazyColumn throw. Stable keys keep each row's state attached
                // to its offer when the list changes.
                items(redeemTiers.value, key = { it.id }) { offer ->
                    WithdrawTierItem(
                        offer = offer,
                        winnings = winnings,
                        viewModel = viewModel,
                        selectedTier = selectedTier,
                    )
                }
                // An empty list is shown as still loading, so a list that stays empty keeps
                // showing this text rather than a "no offers" message.
                if (redeemTiers.value.isEmpty()) {
                    item { Text("Loading offers...", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp) }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}
