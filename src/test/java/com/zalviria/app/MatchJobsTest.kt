/*
 * Checks a game's match list, its Live and Completed tabs, a completed match's results and a
 * match's detail page, signed in as the seeded GamerPro. Titles are matched with the double space
 * the app puts before "#id". The room details show on the detail page only for a player holding a
 * slot: live match 105 reveals them, upcoming 101 does not.
 */
package com.zalviria.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MatchJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeApp() = AppDriver.closeLast()

    /** GamerPro at Home -> Battle Royale -> FULL MAP's matches (101, 102 upcoming, 105 live, 106 completed). */
    private fun fullMapMatches(app: AppDriver) {
        app.click("Battle Royale")
        app.click("FULL MAP")
        // Waiting for #101 ensures the list has loaded before any absence check, which would
        // otherwise pass on an empty screen.
        app.waitFor("FULL MAP TOURNAMENT | SOLO  #101")
    }

    @Test
    fun tabsSplitTheGamesMatchesAndCompletedShowsResults() {
        val app = AppDriver(compose).start("9876543210", "gamer123")
        fullMapMatches(app)
        assertTrue(app.has("FULL MAP TOURNAMENT | DUO  #102"))
        // The default tab holds upcoming matches only, so the live #105 is absent until Live is
        // chosen.
        assertFalse(app.has("#105", substring = true))

        app.click("Live")
        app.waitFor("FULL MAP NIGHT | SOLO  #105")
        assertFalse(app.has("#101", substring = true))

        app.click("Completed")
        app.waitFor("FULL MAP WEEKEND | SOLO")
        // Completed shows only this game's finished matches; a completed match of another game
        // stays out.
        assertFalse(app.has("CS 4VS4 CUP | SQUAD"))
        app.click("View Result ›")
        app.waitFor("Winners")
        app.screenshot("match_result_106")
        listOf("BlazeFF", "ProGamer", "NinjaK", "🪙 460", "🪙 290", "🪙 175", "BlazeFire • 12 kills").forEach { assertTrue(it, app.has(it)) }
        // A name that must not appear among the winners shown.
        assertFalse(app.has("Guest77"))
    }

    @Test
    fun detailShowsTheMatchAndTheRoomOnlyToAJoinedPlayer() {
        val app = AppDriver(compose).start("9876543210", "gamer123")
        app.waitFor("FULL MAP NIGHT | SOLO  #105")
        // Clicked here with a scroll because AppDriver.click does not scroll, and this contest
        // card may lie below the visible part of Home.
        compose.onAllNodesWithText("FULL MAP NIGHT | SOLO  #105").onFirst().performScrollTo().performClick()
        // The room ID shows once the detail page has loaded for a joined player.
        app.waitFor("8812300")
        app.screenshot("match_detail_105")
        assertTrue(app.has("fm105") && app.has("Playing as: ProGamer") && app.has("Joined"))
        // Back to Home before walking down to the FULL MAP list.
        app.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        fullMapMatches(app)
        app.click("FULL MAP TOURNAMENT | SOLO  #101")
        app.waitFor("Prize Pool")
        listOf("🪙 800", "🪙 20", "🪙 5 / kill", "1. Emulators are not allowed.", "Join Now")
            .forEach { assertTrue(it, app.has(it)) }
        assertTrue(app.has("Only joined players can view them", substring = true))
        // Neither match 101's room ID nor its password may show, since GamerPro holds no slot in
        // it.
        assertFalse(app.has("8812345") || app.has("fm101"))
    }
}
