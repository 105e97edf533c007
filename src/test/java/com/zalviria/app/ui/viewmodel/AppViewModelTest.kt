/*
 * Exercises AppViewModel against the in-process BackendServer, which TestBackend.reset() returns
 * to its seed before every test. Accounts, balances and tokens therefore start the same each time.
 * View model calls run on viewModelScope, on Robolectric's paused main looper, so each action is
 * followed by await, which pumps the looper until the observed flows reach the expected state.
 * Toasts are collected into a thread-safe list, and that collector is cancelled after each test.
 * Assertions read both the view model's flows and server.state, to check that a change also
 * reached the backend.
 */
package com.zalviria.app.ui.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.zalviria.app.TestBackend
import com.zalviria.backend.BackendServer
import com.zalviria.backend.PaymentGatewayStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** AppViewModel and its extension functions against the backend replacement reset to its seed. */
@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {

    /**
     * Set by TestBackend.reset(). Its state is the live backend data, which the tests read and
     * change directly.
     */
    private lateinit var server: BackendServer
    private lateinit var app: Application
    private lateinit var vm: AppViewModel
    /**
     * Written by the collector and read by the test thread, hence CopyOnWriteArrayList.
     */
    private val toasts = CopyOnWriteArrayList<String>()
    /**
     * Unconfined runs each collected item on the emitting thread without dispatch, so a toast
     * lands in the list as soon as it is emitted.
     */
    private val collectors = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun setUp() {
        // The backend first: the view model's repository builds its ApiService from the base URL it sets.
        server = TestBackend.reset()
        app = ApplicationProvider.getApplicationContext()
        vm = AppViewModel(app)
        // Started right after construction, so toasts from every later call reach the list.
        collectors.launch { vm.toasts.collect { toasts += it } }
    }

    @After
    fun tearDown() = collectors.cancel()

    /**
     * Runs the main looper (viewModelScope) until cond holds, while the network calls run on
     * OkHttp's threads; step moves Robolectric's clock on, for the view model's delays.
     */
    private fun await(step: Duration = Duration.ZERO, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        // The timeout is measured in wall-clock time, because idleFor advances only Robolectric's
        // clock.
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            // idle() runs only the tasks already due. idleFor also advances the fake clock by
            // step, so delayed tasks become due.
            if (step.isZero) looper.idle() else looper.idleFor(step)
            if (cond()) return
            // The sleep gives OkHttp's threads time to answer before the next pass.
            Thread.sleep(20)
        }
        fail("Condition not met in $timeoutMs ms")
    }

    /**
     * The !! makes a missing seeded user fail the test at once.
     */
    private fun serverUser(id: Int) = server.state.user(id)!!

    /** Logs in and waits until the refresh that follows and the push-token sync are done. */
    private fun loginAs(phone: String, password: String, id: Int) {
        vm.login(phone, password)
        await {
            vm.isLoggedIn.value && vm.gameHubs.value.isNotEmpty() && !vm.isRefreshing.value &&
                serverUser(id).fcmToken.isNotBlank()
        }
    }

    @Test
    fun loginChecksThePasswordFillsTheUserAndKeepsTheSession() {
        // A wrong password must only set errorMessage and leave the user logged out.
        vm.login("9876543210", "wrong")
        await { vm.errorMessage.value != null }
        assertEquals("Invalid phone number or password", vm.errorMessage.value)
        assertFalse(vm.isLoggedIn.value)

        loginAs("9876543210", "gamer123", 1)
        assertNull(vm.errorMessage.value)
        assertEquals("GamerPro", vm.currentUser.value?.username)
        // A balance of 500 and winnings of 1200 are user 1's seeded figures.
        assertEquals(500.0, vm.balance.value, 0.0)
        assertEquals(1200.0, vm.currentUser.value!!.winnings, 0.0)

        // A new view model (the app restarted) restores the session and loads that user's profile.
        val restored = AppViewModel(app)
        // isLoggedIn is already true at construction, read from the saved session, while the
        // profile load is still running.
        assertTrue(restored.isLoggedIn.value)
        await { restored.currentUser.value != null && !restored.isRefreshing.value }
        assertEquals("GamerPro", restored.currentUser.value?.username)
    }

    @Test
    fun registerPassesItsFieldsOn() {
        vm.register("NewStar", "9000000001", "star123", "star@mail.com", "GAMER1", "New", "Star")
        await { vm.isLoggedIn.value && vm.gameHubs.value.isNotEmpty() && !vm.isRefreshing.value }
        assertEquals("NewStar", vm.currentUser.value?.username)
        // single fails if the phone was registered more than once or not at all.
        val user = server.state.users.single { it.phone == "9000000001" }
        // referredBy holds the referral code passed as the fifth argument.
        assertEquals(listOf("NewStar", "star123", "star@mail.com", "GAMER1", "New", "Star"),
            listOf(user.username, user.password, user.email, user.referredBy, user.firstName, user.lastName))
    }

    @Test
    fun theLoginSendsThePushTokenToTheBackend() {
        loginAs("9876500001", "ninja123", 2)
        assertEquals(FirebaseMessaging.getInstance(app).token, serverUser(2).fcmToken)
    }

    @Test
    fun aBannedUserIsLoggedOutWithTheReason() {
        vm.login("9876500002", "shadow123")
        await { toasts.isNotEmpty() && !vm.isRefreshing.value }
        // The ban reason from the seeded banned account is the only toast.
        assertEquals(listOf("Use of unfair means in match #98"), toasts)
        assertFalse(vm.isLoggedIn.value)
        assertNull(vm.currentUser.value)
        // The saved token is removed too, so a restart would not restore the session.
        assertNull(app.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null))
    }

    @Test
    fun a401LogsOutOnlyAfterTheGracePeriod() {
        loginAs("9876543210", "gamer123", 1)
        // Clearing the server's tokens makes every later request with the saved token fail with
        // 401.
        server.state.tokens.clear()

        // Right after login a 401 is not taken as a lost session.
        vm.loadTransactions()
        // The failed call still sets errorMessage, but within the grace period the session and
        // toasts are left alone.
        await { vm.errorMessage.value != null }
        assertTrue(vm.isLoggedIn.value)
        assertTrue(toasts.isEmpty())

        // Moving loggedInAt back one minute puts the login outside the grace period without
        // waiting.
        vm.loggedInAt -= 60_000
        // Clearing the old error first lets the next await see the new one.
        vm.clearError()
        vm.loadTransactions()
        await { !vm.isLoggedIn.value && vm.errorMessage.value != null }
        assertEquals(listOf("Session expired, please log in again"), toasts)
        assertNull(vm.currentUser.value)
        // Logging out also resets the balance to zero.
        assertEquals(0.0, vm.balance.value, 0.0)
        assertNull(app.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null))
    }

    @Test
    fun paymentResultsCancelledFailedAndUnpaidSuccess() {
        loginAs("9876543210", "gamer123", 1)
        // No order: "cancelled" is quiet; with an order it is a cancel toast; "failed" is its own.
        vm.onPaymentResult("", "cancelled")
        vm.onPaymentResult("ORD1", "cancelled")
        vm.onPaymentResult("ORD1", "failed")
        // Only two toasts, since the call without an order stays silent.
        await { toasts.size == 2 }
        assertEquals(listOf("Payment cancel", "Payment failed"), toasts)

        var orderId = ""
        // The callback receives the created order, whose id the result call needs.
        vm.createPayment(2) { orderId = it.orderId }
        await { orderId.isNotBlank() }
        assertTrue(vm.paymentInProgress.value)
        // The gateway answers unpaid: after 10 polls the server's last message stays.
        vm.onPaymentResult(orderId, "success")
        // Each 2-second step makes the next delayed poll due. The order never turns paid, so
        // polling runs to its limit and then clears paymentInProgress.
        await(step = Duration.ofSeconds(2)) { !vm.paymentInProgress.value }
        assertEquals("Payment not completed for order $orderId", vm.errorMessage.value)
        assertFalse(vm.paymentCompleted.value)
        assertEquals(500.0, vm.balance.value, 0.0)
        // No new toast is added: an unpaid result only sets errorMessage.
        assertEquals(2, toasts.size)
    }

    @Test
    fun aPaidOrderCreditsTheBalance() {
        loginAs("9876543210", "gamer123", 1)
        var orderId = ""
        vm.createPayment(2) { orderId = it.orderId }
        await { orderId.isNotBlank() }
        // Marking the order paid before reporting success lets the polls find it paid.
        PaymentGatewayStandIn.paidOrderIds += orderId
        vm.onPaymentResult(orderId, "success")
        await(step = Duration.ofSeconds(2)) { !vm.paymentInProgress.value && vm.transactions.value.isNotEmpty() }
        assertTrue(vm.paymentCompleted.value)
        // The balance rises from 500 to 555, by the pack's credited coins.
        assertEquals(555.0, vm.balance.value, 0.0)
        // The user object is refreshed as well, not only the balance flow.
        assertEquals(555.0, vm.currentUser.value!!.balance, 0.0)
        assertEquals(listOf("Payment complete"), toasts)
        assertNull(vm.errorMessage.value)
    }

    @Test
    fun withdrawUpdatesWinnings() {
        loginAs("9876543210", "gamer123", 1)
        // The 200 is taken from winnings: 1200 becomes 1000, both in the view model and on the
        // server.
        vm.withdraw(200, "UPI", "gamer@upi")
        await { vm.successMessage.value != null || vm.errorMessage.value != null }
        assertNull(vm.errorMessage.value)
        assertTrue(vm.successMessage.value!!.startsWith("Redeem request placed: "))
        assertEquals(1000.0, vm.currentUser.value!!.winnings, 0.0)
        assertEquals(1000.0, serverUser(1).winnings, 0.0)
        // A transaction list refresh follows the withdrawal; waiting for it lets it finish before
        // teardown.
        await { vm.transactions.value.isNotEmpty() }
    }
}
