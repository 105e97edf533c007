/*
 * Renders the redeem sheet for one selected payout tier, with its INR payout and coin cost, a UPI
 * ID field, any view model error and a confirm button. The caller owns every state holder, and
 * this composable writes the UPI text, the last-redeem records and the tier selection back into
 * them.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.model.RedeemTierOffer
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

@Composable
internal fun ColumnScope.WithdrawSheetContent(
    selectedTier: MutableState<RedeemTierOffer?>,
    winnings: Double,
    viewModel: AppViewModel,
    upiId: MutableState<String>,
    errorMessage: State<String?>,
    isLoading: State<Boolean>,
    lastRedeemCoins: MutableState<Double>,
    lastRedeemInr: MutableState<Int>,
) {
    // Requires a selected tier, because composing this with a null selection throws here.
    val tier = selectedTier.value!!
    val coins = tier.coins
    Column(Modifier.padding(20.dp)) {
        Text("Redeem ${tier.payoutInr.toInt()} INR", fontWeight = FontWeight.Bold, fontSize = 18.sp)
        Text(
            "🪙 ${CoinConfig.formatCoins(coins.toDouble())} winning coins · UPI",
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = upiId.value,
            onValueChange = { upiId.value = it },
            label = { Text("UPI ID") },
            placeholder = { Text("name@paytm / name@ybl") },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
        )
        // The error line and its spacer appear only while the view model exposes a non-null error
        // message.
        errorMessage.value?.let { err ->
            Spacer(Modifier.height(8.dp))
            Text(err, color = danger, fontSize = 12.sp)
        }
        Spacer(Modifier.height(16.dp))
        // On click, the old error is cleared before withdraw runs, and the coins and INR are saved
        // into the caller's lastRedeem holders before the selection and field are reset. The UPI
        // ID is trimmed before it is sent. The button is enabled only when the field is not blank,
        // the coins fit within winnings, the minimum is met and nothing is loading. For example, a
        // 100-coin tier with 80 winnings stays disabled.
        Button(
            onClick = {
                viewModel.clearError()
                lastRedeemCoins.value = coins.toDouble()
                lastRedeemInr.value = tier.payoutInr.toInt()
                viewModel.withdraw(coins, tier.method, upiId.value.trim())
                selectedTier.value = null
                upiId.value = ""
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            // Needs a UPI ID, enough winnings and at least 75 coins
            enabled = upiId.value.isNotBlank() && coins <= winnings && coins >= CoinConfig.MIN_REDEEM_COINS && !isLoading.value,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = red600),
        ) {
            // While loading, the button shows a spinner and is also disabled, so a second tap
            // cannot start another withdraw.
            WithdrawButtonLabel(isLoading)
        }
        Spacer(Modifier.height(24.dp))
    }
}
