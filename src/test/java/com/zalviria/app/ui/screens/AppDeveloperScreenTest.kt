/*
 * Drives the whole app through AppDriver under Robolectric: it logs in with a seeded account,
 * opens the App Developer screen from Profile and checks the URI each contact row launches.
 * Robolectric's shadow application records started activities instead of running them. Each click
 * therefore leaves an intent whose data string can be read back. AppDriver.closeLast after each
 * test closes the app the test started.
 */
package com.zalviria.app.ui.screens

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.zalviria.app.AppDriver
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDeveloperScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeApp() = AppDriver.closeLast()

    // The seed's contacts are "+919876500099" and "@tournament_support": wa.me takes digits only,
    // t.me the name without its "@".
    @Test
    fun eachContactOpensItsLink() {
        val app = AppDriver(compose).start("9876543210", "gamer123")
        app.click("Profile")
        // The menu scrolls: on a small screen its last rows start below the bottom bar.
        compose.onNodeWithText("App Developer").performScrollTo().performClick()
        // Each call clicks the row whose text contains the label, then pops the next recorded
        // activity start. Every read must therefore follow exactly one click.
        val opened = { row: String ->
            app.click(row, substring = true)
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString
        }
        assertEquals("https://wa.me/919876500099", opened("WhatsApp"))
        assertEquals("https://t.me/tournament_support", opened("Telegram"))
        // The email row opens a mailto: URI built from the seeded address.
        assertEquals("mailto:support@example.com", opened("Email:"))
    }
}
