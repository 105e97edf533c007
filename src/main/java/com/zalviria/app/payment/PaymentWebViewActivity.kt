/*
 * Hosts a payment page in a WebView and turns its navigations into a single activity result for
 * the caller. The caller builds the launch intent with the companion helper, and onCreate reads
 * the URL and order id back from it. The WebView client sends each navigation through handleUrl,
 * which recognises provider return pages, result pages, the app's own deep link and UPI app links.
 * Each recognised outcome, like leaving through the exit dialog or the page calling the script
 * bridge, ends in finishWithStatus, and the finished flag lets that run only once.
 */
package com.zalviria.app.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalviria.app.ui.theme.ClashyZoneTheme
import com.zalviria.app.ui.theme.GzGray600
import com.zalviria.app.ui.theme.red600

class PaymentWebViewActivity : ComponentActivity() {

    /**
     * Extra keys and status values shared with the caller: EXTRA_PAYMENT_URL and EXTRA_ORDER_ID go
     * in through intent(), and EXTRA_STATUS plus EXTRA_ORDER_ID come back in the result intent
     * carrying one of the STATUS_ values.
     */
    companion object {
        const val EXTRA_PAYMENT_URL = "payment_url"
        const val EXTRA_ORDER_ID = "order_id"
        const val EXTRA_COINS = "coins"

        const val EXTRA_STATUS = "status"

        const val STATUS_SUCCESS = "success"

        const val STATUS_FAILED = "failed"

        const val STATUS_TIMEOUT = "timeout"

        const val STATUS_CANCELLED = "cancelled"

        /**
         * Builds the launch intent; onCreate cancels at once if paymentUrl is blank, and an empty
         * orderId is reported as empty unless the page URL supplies one.
         */
        fun intent(context: Context, paymentUrl: String, orderId: String): Intent =
            Intent(context, PaymentWebViewActivity::class.java).apply {
                putExtra(EXTRA_PAYMENT_URL, paymentUrl)
                putExtra(EXTRA_ORDER_ID, orderId)
            }
    }

    /**
     * Set by the WebView factory so BackHandler can query its history; null until the AndroidView
     * has been created.
     */
    private var webView: WebView? = null
    /**
     * Guards finishWithStatus so only the first outcome is reported, for example when a result URL
     * and the script bridge both fire.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paymentUrl = intent.getStringExtra(EXTRA_PAYMENT_URL) ?: ""
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
        // A blank or missing URL ends the activity with RESULT_CANCELED and no result intent, so
        // the caller gets no status extra in this case.
        if (paymentUrl.isBlank()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        setContent {
            ClashyZoneTheme {
                var isLoading by remember { mutableStateOf(true) }
                var showExitDialog by remember { mutableStateOf(false) }

                // Back first walks the WebView history; only at the first page does it ask before
                // abandoning the payment.
                BackHandler {
                    val current = webView
                    if (current?.canGoBack() == true) {
                        current.goBack()
                    } else {
                        showExitDialog = true
                    }
                }

                PaymentWebViewScreen(
                    paymentUrl = paymentUrl,
                    isLoading = isLoading,
                    webViewFactory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            // Exposes WebAppBridge to page scripts as the global WebApp object, so
                            // the page can call WebApp.closeWebView().
                            addJavascriptInterface(WebAppBridge(), "WebApp")
                            webViewClient = object : WebViewClient() {
                                // Returning true stops the WebView from loading the URL because
                                // the activity has taken it over; false lets it load normally.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest,
                                ): Boolean = handleUrl(request.url.toString())

                                override fun onPageFinished(view: WebView?, url: String?) {
                                    // Hides the spinner; nothing here sets it back to true, so
                                    // later page loads show no spinner.
                                    isLoading = false
                                }
                            }
                            // Stored before loadUrl so back presses during the first load can
                            // already check history.
                            webView = this
                            loadUrl(paymentUrl)
                        }
                    },
                )

                if (showExitDialog) {
                    PaymentExitDialog(
                        onStay = { showExitDialog = false },
                        onLeave = {
                            showExitDialog = false
                            finishWithStatus(STATUS_CANCELLED, orderId)
                        },
                    )
                }
            }
        }
    }

    @Composable
    private fun PaymentWebViewScreen(
        paymentUrl: String,
        isLoading: Boolean,
        webViewFactory: (Context) -> WebView,
    ) {
        Scaffold(containerColor = Color.White) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                AndroidView(factory = webViewFactory, modifier = Modifier.fillMaxSize())
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }

    @Composable
    private fun PaymentExitDialog(
        onStay: () -> Unit,
        onLeave: () -> Unit,
    ) {
        val shape = RoundedCornerShape(20.dp)
        // Stay is the filled confirm button and is also what a tap outside or back does, so only
        // the text button leaves and reports STATUS_CANCELLED.
        AlertDialog(
            onDismissRequest = onStay,
            confirmButton = {
                Button(
                    onClick = onStay,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = red600),
                ) {
                    Text("Stay here", color = Color.White)
                }
            },
            dismissButton = {
                TextButton(onClick = onLeave) {
                    Text("Exit payment")
                }
            },
            icon = { Icon(Icons.Default.Warning, contentDescription = null, tint = red600) },
            title = { Text("Leave payment?") },
            text = {
                Text(
                    "Your payment is not completed yet. If you leave now, the order may stay pending until it expires.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = GzGray600,
                )
            },
            shape = shape,
        )
    }

    /** Called from navigation callbacks. Returns true if the URL was handled by native flow. */
    private fun handleUrl(url: String): Boolean {
        // lower serves the prefix checks for custom schemes; parsed is null only if parsing
        // throws, and then scheme, host and path are empty so only those prefix checks can match.
        val lower = url.lowercase()
        val parsed = runCatching { Uri.parse(url) }.getOrNull()
        val scheme = parsed?.scheme?.lowercase() ?: ""
        val host = parsed?.host?.lowercase() ?: ""
        val path = parsed?.path?.lowercase() ?: ""
        val isWeb = scheme == "https" || scheme == "http"

        // ── ZapUPI simplified return URLs ──────────────────────────────────
        // Format: https://zapupi.com/payment?s=s|f|t
        //   s = success, f = failed, t = timeout
        val isZapUpiReturn = isWeb &&
            (host == "zapupi.com" || host.endsWith(".zapupi.com")) &&
            path.trimEnd('/') == "/payment"
        // Provider return page: host equal to the provider domain or a subdomain of it, and path
        // /payment with or without a trailing slash. Only the first letter of s counts, so
        // s=Success and s=s both give STATUS_SUCCESS; a missing s, or one starting with another
        // letter, falls through, and since this path matches none of the later checks the method
        // returns false and the page loads.
        if (isZapUpiReturn) {
            val code = runCatching { parsed?.getQueryParameter("s") }.getOrNull()?.lowercase() ?: ""
            if (code.startsWith("s")) {
                finishWithStatus(STATUS_SUCCESS, extractOrderId(url)); return true
            }
            if (code.startsWith("f")) {
                finishWithStatus(STATUS_FAILED, extractOrderId(url)); return true
            }
            if (code.startsWith("t")) {
                finishWithStatus(STATUS_TIMEOUT, extractOrderId(url)); return true
            }
        }

        // ── Result pages carrying a status query parameter ─────────────────
        if (isWeb && (path.contains("payment-result") || path.contains("payment-success"))) {
            val status = runCatching { parsed?.getQueryParameter("status") }.getOrNull()
                ?.lowercase() ?: ""
            val s = when (status) {
                "completed", "success", "paid" -> STATUS_SUCCESS
                "fail", "failed"               -> STATUS_FAILED
                "timeout"                      -> STATUS_TIMEOUT
                else                           -> STATUS_CANCELLED
            }
            finishWithStatus(s, extractOrderId(url))
            return true
        }

        // ── Custom deep-link scheme ─────────────────────────────────────────
        // clashyzone://payment-complete?status=...&order_id=...
        if (lower.startsWith("clashyzone://payment-complete")) {
            val uri = Uri.parse(url)
            // A missing status defaults to "cancelled" here as well; order_id in the link is used
            // directly, while extractOrderId would also try orderId and then the launch extra.
            val s = when ((uri.getQueryParameter("status") ?: "cancelled").lowercase()) {
                "completed", "success", "paid" -> STATUS_SUCCESS
                "fail",      "failed"          -> STATUS_FAILED
                "timeout"                      -> STATUS_TIMEOUT
                else                           -> STATUS_CANCELLED
            }
            finishWithStatus(s, uri.getQueryParameter("order_id") ?: extractOrderId(url))
            return true
        }

        // ── Pass-through for native UPI intents ────────────────────────────
        val nativeSchemes = listOf(
            "upi://", "paytmmp://", "phonepe://", "gpay://", "tez://", "intent://"
        )
        if (nativeSchemes.any { lower.startsWith(it) }) {
            // Any launch failure, typically ActivityNotFoundException when no app handles the
            // link, shows a toast and keeps the user on the page.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (_: Exception) {
                // App not installed — show a toast so the user knows
                Toast.makeText(
                    this,
                    "No UPI app found",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return true // consume so WebView doesn't try to load it
        }

        return false // not a payment URL — let the WebView handle it
    }

    /**
     * Lookup order: the order_id query parameter, then orderId, then the launch extra, then an
     * empty string; an exception while parsing skips straight to the launch extra.
     */
    private fun extractOrderId(url: String): String = try {
        Uri.parse(url).getQueryParameter("order_id")
            ?: Uri.parse(url).getQueryParameter("orderId")
            ?: intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
    } catch (_: Exception) {
        intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
    }

    private fun finishWithStatus(status: String, orderId: String) {
        if (finished) return
        finished = true
        val result = Intent().apply {
            putExtra(EXTRA_STATUS, status)
            // Fall back to the order id the activity was started with.
            putExtra(EXTRA_ORDER_ID, orderId.ifBlank {
                intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
            })
        }
        // Only STATUS_SUCCESS yields RESULT_OK; failed, timeout and cancelled all return
        // RESULT_CANCELED with the status extra, so callers must read EXTRA_STATUS to tell them
        // apart.
        setResult(
            if (status == STATUS_SUCCESS) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            result
        )
        finish()
    }

    inner class WebAppBridge {
        @JavascriptInterface
        fun closeWebView() {
            // JavascriptInterface methods run on a WebView background thread rather than the main
            // thread, so the finish is posted to the UI thread, where finished is read and
            // written.
            runOnUiThread {
                finishWithStatus(STATUS_CANCELLED, intent.getStringExtra(EXTRA_ORDER_ID) ?: "")
            }
        }
    }
}
