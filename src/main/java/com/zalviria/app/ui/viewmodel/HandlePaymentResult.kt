/*
 * Turns a payment screen's order id and status into view-model state. A blank order or a
 * non-success status clears the in-progress flag and shows a toast at once. A success polls the
 * repository to verify the order, and the first verified reply applies the wallet and reloads
 * transactions.
 */
package com.zalviria.app.ui.viewmodel

import com.zalviria.app.payment.PaymentWebViewActivity.Companion.STATUS_CANCELLED
import com.zalviria.app.payment.PaymentWebViewActivity.Companion.STATUS_FAILED
import com.zalviria.app.payment.PaymentWebViewActivity.Companion.STATUS_SUCCESS
import com.zalviria.app.payment.PaymentWebViewActivity.Companion.STATUS_TIMEOUT
import kotlinx.coroutines.delay

internal suspend fun AppViewModel.handlePaymentResult(orderId: String, status: String) {
    if (orderId.isBlank()) {
        _paymentInProgress.value = false
        // A blank order with a cancelled status ends silently, but any other status still shows
        // the cancel toast.
        if (status != STATUS_CANCELLED) showAppToast("Payment cancel")
        return
    }

    if (status != STATUS_SUCCESS) {
        _paymentInProgress.value = false
        val msg = when (status) {
            STATUS_TIMEOUT -> "Payment timed out"
            STATUS_FAILED -> "Payment failed"
            else -> "Payment cancel"
        }
        showAppToast(msg)
        return
    }

    _isLoading.value = true
    var verified = false
    // Poll verification up to 10 times, waiting 2 s after each unsuccessful attempt
    for (attempt in 0 until 10) {
        val result = repo.verifyPayment(orderId, false, _authToken.value)
        result.onSuccess { data ->
            verified = true
            applyWalletSnapshot(data.balance, data.winnings)
            _paymentCompleted.value = true
            showAppToast("Payment complete")
            loadTransactions()
        }
        if (verified) break
        val e = result.exceptionOrNull()
        // Only the tenth attempt's failure message is kept, so errors from earlier attempts are
        // never shown.
        if (e != null && attempt == 9) {
            _errorMessage.value = e.message
        }
        // This also runs after the tenth failed attempt, so a full failure takes about 20 seconds.
        delay(2_000)
    }
    _isLoading.value = false
    _paymentInProgress.value = false
    if (!verified) {
        // An error already set, such as the last attempt's, wins over this fallback that names the
        // order.
        _errorMessage.value = _errorMessage.value
            ?: "Could not verify payment. Contact support with order $orderId"
    }
}
