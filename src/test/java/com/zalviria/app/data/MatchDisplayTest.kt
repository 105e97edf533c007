/*
 * Checks MatchDisplay's rules and text for a match: when entry is free, the entry and mode labels,
 * the per-kill and event labels, and how many slots one player may take.
 */
package com.zalviria.app.data

import com.zalviria.app.data.model.Match
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MatchDisplayTest {

    @Test
    fun entryRules() {
        // A match is free if its type says free, whatever its fee, or if the fee is zero.
        assertTrue(MatchDisplay.isFreeMatch(Match(matchType = "free", entryFee = 50.0)))
        assertTrue(MatchDisplay.isFreeMatch(Match(matchType = "Paid", entryFee = 0.0)))
        assertFalse(MatchDisplay.isFreeMatch(Match(matchType = "Paid", entryFee = 10.0)))
        assertEquals("🪙 1,500", MatchDisplay.entryLabel(Match(entryFee = 1500.0)))
        assertEquals("Free Entry", MatchDisplay.entryLabel(Match(entryFee = 0.0)))
        assertEquals("Squad • 🪙 25 entry", MatchDisplay.modeSubtitle(Match(matchMode = "Squad", entryFee = 25.0)))
        assertEquals("Solo • Free entry", MatchDisplay.modeSubtitle(Match(matchMode = "Solo", entryFee = 0.0)))
    }

    @Test
    fun labels() {
        assertEquals("🪙 5 / kill", MatchDisplay.perKillLabel(Match(perKillPrize = 5.0)))
        assertEquals("—", MatchDisplay.perKillLabel(Match(perKillPrize = 0.0)))
        // The id follows the event name after two spaces and a hash, and a blank id leaves the
        // name alone.
        assertEquals("Scrim  #12", MatchDisplay.eventWithId(Match(id = "12", eventName = "Scrim")))
        assertEquals("Scrim", MatchDisplay.eventWithId(Match(id = " ", eventName = "Scrim")))
    }

    @Test
    fun maxJoinSlots() {
        assertEquals(2, MatchDisplay.maxJoinSlots(Match(matchMode = "DUO")))
        assertEquals(4, MatchDisplay.maxJoinSlots(Match(matchMode = "squad")))
        // A mode naming both duo and squad gives 2, so duo is checked before squad. Matching
        // ignores case, and any other mode gives 1.
        assertEquals(2, MatchDisplay.maxJoinSlots(Match(matchMode = "Duo/Squad")))
        assertEquals(1, MatchDisplay.maxJoinSlots(Match(matchMode = "Solo")))
    }
}
