/*
 * Walks the Profile tab's rows into the pages they open, and edits the name and password on My
 * Profile. Every test starts signed in on the profile screen through profile(), and pages are left
 * with the top bar's Back button rather than the system back. Changes are checked against the
 * backend's user record as well as the on-screen messages, and the new password is proven by a
 * fresh login through the repository.
 */
package com.zalviria.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zalviria.app.data.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Profile tab's rows and the pages they open, as GamerPro. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ProfileJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeApp() = AppDriver.closeLast()

    private fun profile(): AppDriver = AppDriver(compose).start("9876543210", "gamer123").also {
        it.click("Profile")
        it.waitFor("My Profile")
    }

    /**
     * onNodeWithText fails if the row text matches no node or several; the scroll brings rows
     * further down the list into view before the click.
     */
    private fun openRow(row: String) {
        compose.onNodeWithText(row).performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun back() {
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
    }

    @Test
    fun menuRowsOpenNotificationsReferralSettingsAndTheLegalTexts() {
        val app = profile()
        app.waitFor("GamerPro") // the header
        app.screenshot("profile")

        openRow("Notifications")
        app.waitFor("Room details ready")
        // The notification for 2nd place in match 106 matches the seeded result shown elsewhere
        // for GamerPro.
        assertTrue(app.has("2nd place in match #106", substring = true))
        back()

        openRow("Referral")
        app.waitFor("GAMER1")
        app.click("Copy")
        // Copy writes the referral code to the system clipboard, which Robolectric lets the test
        // read back from the application context.
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        assertEquals("GAMER1", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        back()

        openRow("Settings")
        app.waitFor("Version 1.0.3")
        // A second text expected on the Settings page beside the version line.
        assertTrue(app.has("ClashyZone"))
        back()

        openRow("Privacy Policy")
        app.waitFor("We store your phone number", substring = true)
        back()
        openRow("Terms & Conditions")
        app.waitFor("You must be 18 or older", substring = true)
    }

    @Test
    fun myProfileChangesTheNameAndThePassword() {
        val app = profile()
        openRow("My Profile")
        // Waiting for this value ensures the page and its fields have loaded before the field list
        // is taken.
        app.waitFor("CZ10001")
        // Fields in screen order: first name, last name, current password, new password,
        // confirmation.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextClearance()
        fields[0].performTextInput("Arjuna")
        fields[1].performTextClearance()
        fields[1].performTextInput("Mehra")
        app.click("Save Name")
        app.waitFor("Profile updated")
        val me = app.server.state.user(1)!!
        assertEquals("Arjuna" to "Mehra", me.firstName to me.lastName)

        fields[2].performTextInput("gamer123")
        fields[3].performTextInput("newpass1")
        fields[4].performTextInput("newpass2")
        val change = compose.onAllNodes(hasText("Change Password") and hasClickAction()).onFirst()
        change.performScrollTo().performClick()
        // The mismatched confirmation is refused, and the server's password stays the old one.
        app.waitFor("New password and confirmation do not match")
        assertEquals("gamer123", me.password)

        // Only the confirmation is retyped; the current and new password fields keep their values.
        fields[4].performTextClearance()
        fields[4].performTextInput("newpass1")
        change.performScrollTo().performClick()
        app.waitFor("Password changed successfully")
        // A login with the new password through a fresh repository shows the change reached the
        // backend, not just the screen.
        assertTrue(runBlocking { AppRepository().login("9876543210", "newpass1") }.isSuccess)
    }
}
