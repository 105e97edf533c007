/*
 * Checks Home and the pages it leads to for the seeded user GamerPro: the banner, the hubs, his
 * contests, announcements, the games lists and the leaderboard. Most tests go through home(),
 * which launches the app already signed in and waits for the hub text before acting. The fixed
 * window size keeps layout stable, which the leaderboard's position check relies on. Matches are
 * identified by their "#id" suffix, searched as a substring.
 */
package com.zalviria.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HomeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeApp() = AppDriver.closeLast()

    /**
     * Passing a phone makes AppDriver log in and store the session before launch, so the app opens
     * straight on Home.
     */
    private fun home(): AppDriver = AppDriver(compose).start("9876543210", "gamer123").also { it.waitFor("Esports Games") }

    // GamerPro's contests are the matches he holds a slot in: live 105, completed 106 and 107.
    @Test
    fun homeShowsTheBannerHubsAndMyContests() {
        val app = home()
        app.waitFor("Weekend Full Map Cup")
        app.waitFor("#105", substring = true)
        app.screenshot("home_gamerpro")
        assertTrue(app.has("Battle Royale") && app.has("Arena"))
        assertTrue(app.has("2 games"))
        listOf("#106", "#107").forEach { assertTrue(it, app.has(it, substring = true)) }
        // Matches he holds no slot in must not appear among his contests.
        assertFalse(app.has("#101", substring = true) || app.has("#109", substring = true))
    }

    @Test
    fun announcementOpensTheListOfAll() {
        val app = home()
        app.click("New season")
        app.waitFor("Announcements")
        app.waitFor("Fair play")
        assertTrue(app.has("The winter season starts on 20 December with double prizes."))
        assertTrue(app.has("Accounts that use hacks are banned without notice."))
    }

    @Test
    fun gamesListAndHubGamesLeadToTheGamesMatches() {
        val app = home()
        app.click("Esports Games")
        app.waitFor("Choose Your Game")
        app.click("CS 4VS4")
        // The game's page lists only that game's matches: CS 4VS4's #104 appears, FULL MAP's #101
        // does not.
        app.waitFor("CS 4VS4 TEAM BATTLE | SQUAD  #104")
        assertFalse(app.has("#101", substring = true))
        // Two back presses undo the game page and the games list, returning to Home for the hub
        // check.
        repeat(2) { app.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }

        app.click("Arena")
        app.waitFor("LONE WOLF")
        assertTrue(app.has("CS 4VS4"))
        assertFalse(app.has("ONLY HEADSHOT"))
        app.click("LONE WOLF")
        app.waitFor("LONE WOLF • Solo • Iron Cage")
        assertFalse(app.has("#104", substring = true))
    }

    // Ranked by total winnings: BlazeFire 8800, GamerPro 3400, NinjaKing 900 on the podium, ShadowAce below.
    @Test
    fun leaderboardRanksByTotalWinnings() {
        val app = home()
        app.click("Leaderboard")
        app.waitFor("ShadowAce")
        // The podium stands each name over its rank; GamerPro is in the top bar too.
        val centres = { text: String -> compose.onAllNodesWithText(text).fetchSemanticsNodes().map { it.boundsInRoot.center.x } }
        listOf("#1" to "BlazeFire", "#2" to "GamerPro", "#3" to "NinjaKing").forEach { (rank, name) ->
            val x = centres(rank).single()
            // any, because a name can show more than once; a tolerance under one pixel only
            // absorbs rounding.
            assertTrue(name, centres(name).any { abs(it - x) < 1f })
        }
        // Amounts come with a thousands separator, for example 8800 shows as 8,800.
        assertTrue(app.has("🪙8,800") && app.has("🪙3,400"))
        assertTrue(app.has("#4") && app.has("0W / 6L"))
    }

    // With fewer than three players there is no podium: each one stands as a row.
    @Test
    fun leaderboardOfTwoListsBoth() {
        val app = AppDriver(compose)
        // Runs before start: the backend was reset when AppDriver was built, so the removal holds
        // when the app loads, and GamerPro stays for the login.
        app.server.state.users.removeAll { it.username !in setOf("GamerPro", "BlazeFire") }
        app.start("9876543210", "gamer123")
        app.waitFor("Esports Games")
        app.click("Leaderboard")
        app.waitFor("BlazeFire")
        // Both players show with rank labels as rows; 3,400 is GamerPro's total.
        assertTrue(app.has("#1") && app.has("#2") && app.has("🪙3,400"))
    }
}
