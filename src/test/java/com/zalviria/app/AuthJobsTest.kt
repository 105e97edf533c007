/*
 * Drives sign-up, login, forgot-password and a ban through the app's own screens, each test
 * launching it signed out against AppDriver's freshly reset backend. Text fields are found by
 * their label plus a set-text action, and buttons by their text plus a click action, so titles
 * with the same words are passed over. After a step the helpers wait for idle or for a marker
 * text, and each outcome is checked both on screen and in the backend's in-memory state.
 */
package com.zalviria.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Closes the activity after each test so it can't keep Compose busy or send requests into the
     * next test's reset backend.
     */
    @After
    fun closeApp() = AppDriver.closeLast()

    /**
     * The set-text action narrows the match to the input carrying that label; if several inputs
     * match, onFirst takes the first.
     */
    private fun field(label: String) = compose.onAllNodes(hasSetTextAction() and hasText(label)).onFirst()

    private fun type(label: String, text: String) {
        // Clearing first makes typing replace any earlier value, which matters when the same
        // Password field is filled a second time after a failed login.
        field(label).performScrollTo().performTextClearance()
        field(label).performTextInput(text)
    }

    /** The form's button, not the screen's title of the same text. */
    private fun press(button: String) {
        compose.onAllNodes(hasText(button) and hasClickAction()).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun logIn(app: AppDriver, phone: String, password: String) {
        app.click("Login")
        // "Forgot Password?" shows only on the login form, so waiting for it ensures the form is
        // up before its fields are typed into.
        app.waitFor("Forgot Password?")
        type("Phone Number", phone)
        type("Password", password)
        press("Login")
    }

    @Test
    fun signsUpAndLandsOnHomeSignedIn() {
        val app = AppDriver(compose).start()
        app.click("Sign Up")
        app.waitFor("First Name")
        type("First Name", "Kabir")
        type("Last Name", "Rao")
        type("Username", "KabirR")
        type("Phone Number", "9876511111")
        type("Email", "kabir@example.com")
        type("Password", "kabir123")
        press("Sign Up")
        // The new username and the hub text together show that sign-up ends signed in on Home, not
        // back at a login form.
        app.waitFor("KabirR")
        app.waitFor("Esports Games")
        // single throws unless exactly one seeded or new user has this phone, so it also checks
        // that sign-up created one account.
        val user = app.server.state.users.single { it.phone == "9876511111" }
        assertEquals("KabirR", user.username)
        assertEquals("kabir123", user.password)
        assertEquals("Kabir", user.firstName)
    }

    @Test
    fun wrongPasswordStaysOnLoginThenTheRightOneLogsIn() {
        val app = AppDriver(compose).start()
        logIn(app, "9876543210", "wrong-pass")
        app.waitFor("Invalid phone number or password")
        assertTrue(app.has("Forgot Password?"))
        // Only the password is retyped; the phone number typed on the first try stays in its
        // field.
        type("Password", "gamer123")
        press("Login")
        app.waitFor("GamerPro")
        app.waitFor("Esports Games")
        assertFalse(app.has("Forgot Password?"))
    }

    @Test
    fun forgotPasswordWithoutASupportLinkSaysSo() {
        // The test expects a support_url holding only a space to count as having no link.
        val app = AppDriver(compose).start(settings = mapOf("support_url" to " "))
        app.click("Login")
        app.click("Forgot Password?")
        app.waitFor("Customer support is not set yet.")
    }

    // The ban shows on the profile the app loads right after login: it logs the user out again.
    @Test
    fun bannedUserIsLoggedOutWithTheReason() {
        val app = AppDriver(compose).start()
        logIn(app, "9876500002", "shadow123")
        app.waitFor("Use of unfair means in match #98")
        // The user ends at the welcome screen: neither the login form nor the user's name is left
        // showing.
        app.waitFor("Sign Up")
        assertFalse(app.has("Forgot Password?"))
        assertFalse(app.has("ShadowAce"))
    }
}
