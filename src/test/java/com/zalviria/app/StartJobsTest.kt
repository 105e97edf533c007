/*
 * Checks which first screen the app shows at launch, given its stored session and the backend's
 * settings: the welcome screen signed out, Home signed in, the update screen when the minimum
 * version is above the app's, and the maintenance notice. The settings passed to start are written
 * into the backend state before the activity launches, so the app sees them from its first
 * request.
 */
package com.zalviria.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
class StartJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeApp() = AppDriver.closeLast()

    @Test
    fun signedOutStartsAtWelcome() {
        val app = AppDriver(compose).start()
        app.waitFor("Sign Up")
        assertTrue(app.has("Login"))
        // Signed out, Home's hub text must not show.
        assertFalse(app.has("Esports Games"))
    }

    @Test
    fun signedInStartsAtHomeWithTheUserInTheTopBar() {
        val app = AppDriver(compose).start("9876543210", "gamer123")
        app.waitFor("GamerPro")
        app.waitFor("Esports Games")
        // A stored session skips the welcome screen entirely.
        assertFalse(app.has("Sign Up"))
    }

    // The app is 1.0.3: a higher minimum version replaces the whole app with the update screen.
    @Test
    fun olderAppThanTheMinimumShowsOnlyTheUpdateScreen() {
        val app = AppDriver(compose).start(
            "9876543210", "gamer123",
            settings = mapOf(
                "min_app_version" to "9.0.0", "latest_version_name" to "9.0.0",
                "update_release_date" to "2027-01-05", "update_changelog" to "Squad chat\n\nNew maps"
            )
        )
        app.waitFor("New Update is Available")
        app.screenshot("force-update")
        assertTrue(app.has("New Version: v9.0.0"))
        assertTrue(app.has("Updated On: 2027-01-05"))
        // The changelog is split at its blank line into two entries, each shown with a bullet.
        assertTrue(app.has("\u2022 Squad chat") && app.has("\u2022 New maps"))
        assertTrue(app.has("Update Now"))
        // The update screen takes the place of Home even for a signed-in user.
        assertFalse(app.has("Esports Games"))
    }

    @Test
    fun maintenanceShowsTheNoticeWithItsWindow() {
        val app = AppDriver(compose).start(
            settings = mapOf(
                "maintenance_active" to "1",
                "maintenance_start" to "2026-12-20 02:00", "maintenance_end" to "2026-12-20 04:00"
            )
        )
        app.waitFor("Under Maintenance")
        // The notice wraps the start and end values in a "From ... to ... (IST)" line.
        assertTrue(app.has("From 2026-12-20 02:00 to 2026-12-20 04:00 (IST)"))
        // Maintenance covers the welcome screen too, since this launch is signed out.
        assertFalse(app.has("Sign Up"))
    }
}
