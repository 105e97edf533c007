/*
 * Renders the signed-in user's wallet transactions from AppViewModel as a list of cards. On first
 * composition it asks the view model to load them, then redraws whenever the transactions or
 * errorMessage flows change, so the list fills in once the request returns. Each card takes its
 * sign and amount colour from the transaction type and its badge colour from the status, while the
 * amount itself comes from the data unsigned.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.MatchTimeFormatter
import com.zalviria.app.data.model.TransactionStatus
import com.zalviria.app.data.model.TransactionType
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.goldCoin
import com.zalviria.app.ui.theme.success
import com.zalviria.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionHistoryScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val transactions by viewModel.transactions.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Keyed on Unit, the load runs once when the screen enters composition and not on every
    // recomposition; leaving the screen and coming back starts a fresh load.
    LaunchedEffect(Unit) { viewModel.loadTransactions() }

    Scaffold(
        topBar = {
            BackTopBar("Transaction History", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // errorMessage is shared by the whole view model, so this may show an error left by
            // another call, not only by the transaction load, and nothing on this screen clears
            // it.
            errorMessage?.let {
                Text(it, color = danger, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
            }
            // The list starts empty, so this message also shows until the first load returns, and
            // it stays if that load fails.
            if (transactions.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No transactions yet", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys let rows keep their state when the list changes; each id must be unique
                    // within the list, because LazyColumn rejects duplicate keys.
                    items(transactions, key = { it.id }) { txn ->
                        // Amounts carry no sign, so the type decides whether the row adds or takes.
                        val credit = txn.type !in listOf(TransactionType.WITHDRAWAL, TransactionType.ENTRY_FEE, TransactionType.ADMIN_DEDUCT)
                        // The when is used as a value, so it must cover every status; a new
                        // TransactionStatus value stops this from compiling until it gets a
                        // colour.
                        val statusColor = when (txn.status) {
                            TransactionStatus.COMPLETE -> success
                            TransactionStatus.FAILED -> danger
                            TransactionStatus.PENDING, TransactionStatus.PROCESSING -> goldCoin
                        }
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(14.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                        ) {
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    // The enum name becomes the label: ENTRY_FEE turns into "entry
                                    // fee" and then "Entry fee".
                                    Text(
                                        txn.type.name.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() },
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // A blank description adds no line, so the card keeps only the
                                    // type line and the method line.
                                    if (txn.description.isNotBlank()) {
                                        Text(txn.description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                                    }
                                    Text(
                                        "${txn.method} · ${MatchTimeFormatter.formatIndiaDateTime(txn.date)}",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 11.sp
                                    )
                                }
                                Column(horizontalAlignment = Alignment.End) {
                                    // Credits get "+" and the success green; debits get the minus
                                    // sign U+2212 and the danger red, so a WITHDRAWAL shows as "−🪙
                                    // " followed by the formatted amount.
                                    Text(
                                        "${if (credit) "+" else "−"}🪙 ${CoinConfig.formatCoins(txn.amount)}",
                                        color = if (credit) success else danger,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // The badge uses the status colour at 12% alpha for its fill
                                    // and at full strength for the text, and shows the raw enum
                                    // name, such as PENDING.
                                    Surface(shape = RoundedCornerShape(8.dp), color = statusColor.copy(alpha = 0.12f)) {
                                        Text(
                                            txn.status.name,
                                            color = statusColor,
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Bold,
                                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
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
}
