package com.zalviria.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Joining a match: the JOIN custom video ad, the slot page, the confirm page with its ad (the CONFIRM
 * custom video ad, or Unity's rewarded ad when Unity ads are on), then the room on the match page.
 * The seed's custom ads point at videos that don't exist, so their player fails and the join goes on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class JoinJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeApp() = AppDriver.closeLast()

    /** Home -> hub -> game -> the match's detail page -> Join Now -> the JOIN ad, which fails -> slots. */
    private fun openSlotsFromDetail(app: AppDriver, hub: String, game: String, event: String) {
        app.click(hub)
        app.click(game)
        app.click(event, substring = true)
        app.click("Join Now")
        app.waitFor("Join now") // the JOIN ad's call to action
        app.waitForAsTimePasses("Pick your slot", substring = true)
    }

    /** Picks the slots, types a name for each and confirms. */
    private fun pickAndConfirm(app: AppDriver, slots: List<Int>, names: List<String>, fee: String) {
        slots.forEach { app.click(it.toString()) }
        app.click("Continue with ${if (slots.size == 1) "slot" else "slots"} ${slots.joinToString(", ")}")
        app.waitFor("Confirm & Join")
        val fields = compose.onAllNodes(hasSetTextAction())
        names.forEachIndexed { i, name -> fields[i].performTextInput(name) }
        app.click("Join for $fee")
    }

    @Test
    fun joinsThroughBothCustomAdsAndThenSeesTheRoom() {
        val app = AppDriver(compose).start("9876543210", "gamer123")
        openSlotsFromDetail(app, "Battle Royale", "FULL MAP", "FULL MAP TOURNAMENT | SOLO")
        pickAndConfirm(app, listOf(2), listOf("ProGamer"), "20")
        app.waitFor("Get") // the CONFIRM ad's call to action (its label is blank in the seed)
        app.waitForAsTimePasses("8812345")
        app.screenshot("joined_101")
        assertTrue(app.has("fm101") && app.has("Joined") && app.has("Playing as: ProGamer"))
        val state = app.server.state
        assertTrue(state.matches.first { it.id == 101 }.participants.any { it.userId == 1 && it.slotNumber == 2 && it.inGameName == "ProGamer" })
        assertEquals(480.0, state.user(1)!!.balance, 0.0)
    }

    // Unity's rewarded ad comes before the join; the CONFIRM custom ad isn't shown then. That ad
    // only ends as time passes, so plain waits show the join came through Unity's answer alone.
    @Test
    fun withUnityAdsOnTheRewardedAdLeadsToTheJoin() {
        val app = AppDriver(compose).start(
            "9876543210", "gamer123", mapOf("unity_ads_enabled" to "1", "unity_game_id" to "5512345")
        )
        openSlotsFromDetail(app, "Battle Royale", "FULL MAP", "FULL MAP TOURNAMENT | DUO")
        pickAndConfirm(app, listOf(3, 4), listOf("ProGamer", "ProMate"), "60")
        app.waitFor("8812346")
        assertFalse(app.has("Get"))
        val me = app.server.state.matches.first { it.id == 102 }.participants.filter { it.userId == 1 }
        assertEquals(listOf(3 to "ProGamer", 4 to "ProMate"), me.map { it.slotNumber to it.inGameName })
        assertEquals(440.0, app.server.state.user(1)!!.balance, 0.0)
    }

    // NinjaKing has 30 + 10 winnings; one squad slot of match 104 costs 50. Joined from the list's button.
    @Test
    fun shortCoinsBlockTheJoinAndOfferAddCoins() {
        val app = AppDriver(compose).start("9876500001", "ninja123")
        app.click("Arena")
        app.click("CS 4VS4")
        app.click("Join")
        app.waitForAsTimePasses("Pick your slot", substring = true)
        app.click("1")
        app.click("Continue with slot 1")
        app.waitFor("Not enough coins to join.")
        app.screenshot("join_short_coins")
        compose.onNodeWithText("Join for 50").assertIsNotEnabled()
        app.click("Add coins")
        app.waitFor("Add Coins")
        assertTrue(app.server.state.matches.first { it.id == 104 }.participants.isEmpty())
    }
}
