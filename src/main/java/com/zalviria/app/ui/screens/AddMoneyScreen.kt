/*
 * Shows the coin packs a user can buy and runs each purchase through an external payment page. On
 * entry it asks the view model to load wallet offers. Tapping a pack calls createPayment, whose
 * callback saves the order id and launches PaymentWebViewActivity for a result. When that activity
 * returns, its status and order id go to onPaymentResult. Progress, error and pack list all come
 * from view-model state flows, and the only state the screen keeps itself is the pending order id.
 */
package com.zalviria.app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.payment.PaymentWebViewActivity
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.goldCoin
import com.zalviria.app.ui.theme.red200
import com.zalviria.app.ui.theme.red50
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.success
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Draws the Add Coins page; onBack is wired only to the top bar's back arrow. Both the progress
 * line and the disabled state of the packs depend on paymentInProgress or isLoading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddMoneyScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // The context is read here during composition because the pack click lambda, which builds the
    // payment intent, cannot read LocalContext itself.
    val context = LocalContext.current
    // Each collected flow recomposes the parts that read it whenever the view model emits a new
    // value.
    val coinPacks by viewModel.coinPacks.collectAsState()
    val paymentInProgress by viewModel.paymentInProgress.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // The order on the payment page, for a page that closes without returning any data.
    var pendingOrderId by rememberSaveable { mutableStateOf("") }

    // The launcher is registered with the composition and stays the same across recompositions.
    // Its callback runs on every return from the payment activity, and only the extras are read,
    // never the result code.
    val paymentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // The page sets a status on every exit it handles; a cancel with no data is a cancel.
        val status = data?.getStringExtra(PaymentWebViewActivity.EXTRA_STATUS) ?: PaymentWebViewActivity.STATUS_CANCELLED
        // Prefers the order id the page reports, and otherwise uses the one saved just before
        // launch.
        val orderId = data?.getStringExtra(PaymentWebViewActivity.EXTRA_ORDER_ID) ?: pendingOrderId
        // Every return, cancel included, is reported, so the view model gets an outcome for each
        // payment page that was opened.
        viewModel.onPaymentResult(orderId, status)
    }

    // The Unit key runs this once when the screen enters composition. Coming back from the payment
    // page does not reload offers while the screen stays composed.
    LaunchedEffect(Unit) { viewModel.loadWalletOffers() }

    Scaffold(
        topBar = {
            BackTopBar("Add Coins", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The bar and label appear for either flag, so they also show while offers are
            // loading.
            if (paymentInProgress || isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = red600)
                Text(
                    "Processing payment…",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
                )
            }
            // Any current view-model error is shown above the packs, and the packs stay clickable
            // while it is shown.
            errorMessage?.let {
                Text(it, color = danger, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
            }
            // Emptiness and isLoading are checked separately. The empty placeholder therefore
            // shows during the first load as well, under the progress bar.
            if (coinPacks.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No coin packs available right now", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Items are keyed by pack id, so item state follows a pack if the list
                    // reorders. Ids must be unique, because LazyColumn throws on duplicate keys.
                    items(coinPacks, key = { it.id }) { pack ->
                        // One payment at a time: packs stay disabled until the current one returns.
                        Card(
                            onClick = {
                                viewModel.createPayment(pack.id) { created ->
                                    pendingOrderId = created.orderId
                                    // The page opens only from createPayment's callback, with the
                                    // created order's URL and id. pendingOrderId is set just
                                    // before, so a return without data still reports this order.
                                    paymentLauncher.launch(PaymentWebViewActivity.intent(context, created.paymentUrl, created.orderId))
                                }
                            },
                            enabled = !paymentInProgress && !isLoading,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                            border = BorderStroke(1.dp, red200)
                        ) {
                            // One row per pack: coin icon on the left, text in the middle, price
                            // pill on the right.
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                // A 44dp red50 circle holding the coin glyph.
                                Surface(shape = CircleShape, color = red50, modifier = Modifier.size(44.dp)) {
                                    Box(contentAlignment = Alignment.Center) { Text("🪙", fontSize = 22.sp) }
                                }
                                Spacer(Modifier.width(12.dp))
                                // weight(1f) lets the text column take the space between the icon
                                // and the price pill, which pushes the price to the right edge.
                                Column(Modifier.weight(1f)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(pack.title, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                        // The badge pill is drawn only when the pack has a
                                        // non-null badge.
                                        pack.badge?.let { badge ->
                                            Spacer(Modifier.width(6.dp))
                                            Surface(shape = RoundedCornerShape(6.dp), color = red600) {
                                                Text(
                                                    badge,
                                                    color = Color.White,
                                                    fontSize = 10.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                                                )
                                            }
                                        }
                                    }
                                    // totalCoins is converted to Double for
                                    // CoinConfig.formatCoins, the formatter the top bar's wallet
                                    // pill also uses.
                                    Text(
                                        "🪙 ${CoinConfig.formatCoins(pack.totalCoins.toDouble())} coins",
                                        color = goldCoin,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                    // The bonus line appears only for a positive bonus, e.g. 20
                                    // gives "incl. +20 bonus".
                                    if (pack.bonusCoins > 0) {
                                        Text("incl. +${pack.bonusCoins} bonus", color = success, fontSize = 11.sp)
                                    }
                                    Text(pack.subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                                }
                                Surface(shape = RoundedCornerShape(12.dp), color = red600) {
                                    // The price pill shows the amount in rupees as a whole number
                                    // via toInt.
                                    Text(
                                        "₹${pack.amountInr.toInt()}",
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
