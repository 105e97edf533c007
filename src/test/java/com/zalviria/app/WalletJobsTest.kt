/*
 * Drives the app through AppDriver against the seeded backend, logged in as the first seeded
 * account, and checks both what the screens show and what server.state holds afterwards. Tests
 * either edit server.state before start(), so the app loads the changed data at launch, or read it
 * after the taps to confirm what the server recorded. Outside links and the payment page are not
 * really opened. Robolectric's shadow application records each started intent for the test to
 * inspect, and activity results are fed back by hand.
 */
package com.zalviria.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zalviria.app.payment.PaymentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The Offers and Wallet tabs and the pages the wallet opens, as GamerPro (500 balance + 1,200 winnings). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class WalletJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Closes the app the last AppDriver started, so the next test does not meet a leftover
     * activity.
     */
    @After
    fun closeApp() = AppDriver.closeLast()

    private val application get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Logs in and waits for the account's name to show that the home screen loaded. Then it opens
     * the Wallet tab and waits for its header. The defaults are the first seeded account.
     */
    private fun wallet(phone: String = "9876543210", password: String = "gamer123", name: String = "GamerPro"): AppDriver =
        AppDriver(compose).start(phone, password).also {
            it.waitFor(name)
            it.click("Wallet")
            it.waitFor("TOTAL COINS")
        }

    // Only the first seeded banner gets a link: the other, without one, takes no taps.
    @Test
    fun offersShowTheBannersOpenTheirLinkAndTheWalletPill() {
        val app = AppDriver(compose)
        // Set before start() so that the banners the app fetches at launch already carry the link.
        app.server.state.offerBanners[0].linkUrl = "https://offers.test/bonus"
        app.start("9876543210", "gamer123")
        app.click("Offers")
        app.waitFor("10% bonus coins on big packs")
        app.screenshot("offers")
        app.click("Redeem from 75 coins")
        // The banner without a link starts nothing, so no intent is recorded.
        assertNull(shadowOf(application).nextStartedActivity)
        app.click("10% bonus coins on big packs")
        val started = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://offers.test/bonus", started.dataString)

        // The wallet pill shows the total, 500 balance plus 1,200 winnings, which is 1,700.
        // Tapping it opens the Wallet.
        app.click("1,700")
        app.waitFor("TOTAL COINS")
    }

    // A link with no scheme, which no app opens, leaves the Offers page as it was.
    @Test
    fun anOfferLinkNoAppOpensKeepsTheOffers() {
        val app = AppDriver(compose)
        app.server.state.offerBanners[0].linkUrl = "offers.test/bonus"
        app.start("9876543210", "gamer123")
        // Makes Robolectric throw ActivityNotFoundException when no activity resolves an intent,
        // so the tap below reaches the case where no app opens the link.
        shadowOf(application).checkActivities(true)
        app.click("Offers")
        app.click("10% bonus coins on big packs")
        assertTrue(app.has("Redeem from 75 coins"))
    }

    // The best packs are the three with the most bonus coins: pack 1 (no bonus) is left out.
    @Test
    fun walletShowsTheCoinsAndTheBestPacks() {
        val app = wallet()
        app.waitFor("Best value")
        app.screenshot("wallet")
        assertTrue(app.has("1,700"))
        assertTrue(app.has("🪙 500") && app.has("🪙 1,200") && app.has("Bonus"))
        assertTrue(app.has("+80 bonus") && app.has("+15 bonus") && app.has("+5 bonus"))
        assertTrue(app.has("Popular") && app.has("Pro") && app.has("₹400"))
        assertFalse(app.has("₹10"))
    }

    // The page's "success" is only the app's claim: the billing stand-in answers unpaid for every poll.
    @Test
    fun addCoinsOpensThePaymentPageAndAnUnpaidOrderIsNotCredited() {
        val app = wallet()
        app.click("Add Coins")
        app.click("Starter")
        // The order is made over HTTP; its reply is handled once the main looper runs again.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadowOf(application).peekNextStartedActivity() != null }
        // Taken once the wait above has seen it. It must target the in-app payment page and carry
        // the order id and payment URL as extras.
        val started = shadowOf(application).nextStartedActivity
        assertEquals(PaymentWebViewActivity::class.java.name, started.component?.className)
        val orderId = started.getStringExtra(PaymentWebViewActivity.EXTRA_ORDER_ID)!!
        // Exactly one order exists on the server, and it is the one the page was given.
        assertEquals(listOf(orderId), app.server.state.orders.keys.toList())
        assertTrue(started.getStringExtra(PaymentWebViewActivity.EXTRA_PAYMENT_URL)!!.endsWith("/pay/$orderId"))

        // Builds the success result the payment page would return, so the wallet goes on to verify
        // the order.
        val result = Intent().putExtra(PaymentWebViewActivity.EXTRA_STATUS, PaymentWebViewActivity.STATUS_SUCCESS)
            .putExtra(PaymentWebViewActivity.EXTRA_ORDER_ID, orderId)
        // Delivers that result to the running activity as if the payment page had finished.
        app.scenario.onActivity { shadowOf(it).receiveResult(started, Activity.RESULT_OK, result) }
        // Waits while scheduled work runs as time passes, until the verification's unpaid error
        // appears; this can take several polls.
        app.waitForAsTimePasses("Payment not completed for order $orderId", timeoutMs = 60_000)
        // The last poll's error shows before its 2 s wait ends the progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitForIdle()
        app.screenshot("add_coins_unpaid")
        assertFalse(app.has("Processing payment…"))
        // The balance stays at the seeded 500, and no DEPOSIT is recorded under the order id.
        assertEquals(500.0, app.server.state.user(1)!!.balance, 0.0)
        assertTrue(app.server.state.transactions.none { it.type == "DEPOSIT" && it.transactionNo == orderId })
    }

    @Test
    fun withdrawRedeemsATierFromWinningsWithTheFee() {
        val app = wallet()
        app.click("Withdraw")
        app.click("180 INR")
        app.waitFor("Redeem 180 INR")
        // The UPI id goes into the only editable field on the redeem page.
        compose.onNode(hasSetTextAction()).performTextInput("gamer@ybl")
        app.click("Confirm Redeem")
        app.waitFor("Redeem requested")
        app.screenshot("withdraw_done")
        // The 180 INR tier costs 200 coins. 10% of 200 is a fee of 20, which leaves the 180 payout
        // the confirmation shows.
        assertTrue(app.has("🪙 200 coins for 180 INR", substring = true))
        assertTrue(app.has("Redeem request placed: 180.0 after fee", substring = true))
        // Winnings fall from 1,200 to 1,000, while the balance of 500 is untouched.
        assertTrue(app.has("1,000"))
        val user = app.server.state.user(1)!!
        assertEquals(1000.0, user.winnings, 0.0)
        // Exactly one withdrawal is recorded, for the full 200 coins, with the fee and payout
        // written in its description.
        val txn = app.server.state.transactions.single { it.type == "WITHDRAWAL" }
        assertEquals(200.0, txn.amount, 0.0)
        assertTrue(txn.description, txn.description.contains("fee 20.0, payout 180.0"))
    }

    @Test
    fun historyListsTheSeededTransactionsAndIsEmptyForANewPlayer() {
        val app = wallet()
        app.click("History")
        app.waitFor("Coin pack purchase")
        app.screenshot("history")
        // Each row shows its type label, a signed coin amount, and a source label with its time.
        assertTrue(app.has("Deposit") && app.has("+🪙 500") && app.has("UPI · 10 Dec 2026, 7:00 PM"))
        assertTrue(app.has("Entry fee") && app.has("−🪙 20") && app.has("Wallet · 17 Dec 2026, 9:00 PM"))
        assertTrue(app.has("Win") && app.has("+🪙 290") && app.has("Tournament · 12 Dec 2026, 10:10 PM"))
        assertFalse(app.has("1st place in match #106"))

        // A second app session as another seeded player, whose history is empty.
        val ninja = wallet("9876500001", "ninja123", "NinjaKing")
        ninja.click("History")
        ninja.waitFor("No transactions yet")
    }
}
