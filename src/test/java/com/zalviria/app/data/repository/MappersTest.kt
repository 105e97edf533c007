/*
 * Checks the extension mappers that turn network records (ApiMatch, ApiLeaderboard, ApiUser) into
 * app models. Each test builds a record with only the fields under test set, then reads back one
 * converted field. The cases pin how blanks and nulls become defaults: empty lists and strings,
 * "TPP" for the version, "Solo" for the mode, the id for a blank user code, and UPCOMING for an
 * unknown status.
 */
package com.zalviria.app.data.repository

import com.google.gson.Gson
import com.zalviria.app.data.model.MatchParticipant
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.data.network.ApiLeaderboard
import com.zalviria.app.data.network.ApiMatch
import com.zalviria.app.data.network.ApiMatchParticipant
import com.zalviria.app.data.network.ApiUser
import org.junit.Assert.assertEquals
import org.junit.Test

class MappersTest {

    @Test
    fun toMatchStatusFallsBackToUpcoming() {
        // Status matching ignores case, so "live" and "Cancelled" both reach their enum values.
        assertEquals(MatchStatus.LIVE, ApiMatch(status = "live").toMatch().status)
        assertEquals(MatchStatus.CANCELLED, ApiMatch(status = "Cancelled").toMatch().status)
        // A status that matches no MatchStatus falls back to UPCOMING rather than throwing.
        assertEquals(MatchStatus.UPCOMING, ApiMatch(status = "paused").toMatch().status)
    }

    @Test
    fun toMatchReplacesNulls() {
        // Only the numeric ids are set. They come back as strings, and every nullable field gets
        // its empty default.
        val empty = ApiMatch(id = 7, gameId = 3).toMatch()
        assertEquals("7", empty.id)
        assertEquals("3", empty.gameId)
        assertEquals(emptyList<MatchParticipant>(), empty.participants)
        assertEquals(emptyList<Int>(), empty.takenSlots)
        assertEquals("", empty.roomId)
        assertEquals("", empty.roomPassword)
        assertEquals("", empty.mapType)
        assertEquals("", empty.youtubeUrl)
        assertEquals("", empty.bannerImageUrl)
        assertEquals("", empty.myInGameName)
        // A missing version type defaults to "TPP", not to an empty string.
        assertEquals("TPP", empty.versionType)
        assertEquals("", empty.prizeDistribution)

        // Text fields are trimmed on the way: " Ace " becomes "Ace", and the prize text loses its
        // spaces and trailing newline.
        val full = ApiMatch(
            participants = listOf(ApiMatchParticipant(username = "a", inGameName = " Ace ", slotNumber = 2, kills = 4)),
            takenSlots = listOf(2),
            versionType = " ",
            prizeDistribution = " 1st: 100 \n"
        ).toMatch()
        assertEquals(listOf(MatchParticipant(username = "a", inGameName = "Ace", slotNumber = 2, kills = 4)), full.participants)
        assertEquals(listOf(2), full.takenSlots)
        // A blank version type is treated like a missing one and also becomes "TPP".
        assertEquals("TPP", full.versionType)
        assertEquals("1st: 100", full.prizeDistribution)
        assertEquals("FPP", ApiMatch(versionType = "FPP").toMatch().versionType)
        // A participant with only a username must map to a MatchParticipant with all its defaults,
        // so the defaults on both sides have to agree.
        assertEquals(
            MatchParticipant(username = "b"),
            ApiMatch(participants = listOf(ApiMatchParticipant(username = "b"))).toMatch().participants.single()
        )
    }

    @Test
    fun toMatchNormalisesMode() {
        // The mode is trimmed, then given an upper-case first letter with the rest lower case, so
        // "SQUAD" becomes "Squad".
        assertEquals("Duo", ApiMatch(matchMode = " duo ").toMatch().matchMode)
        assertEquals("Squad", ApiMatch(matchMode = "SQUAD").toMatch().matchMode)
        // Empty and whitespace-only modes both fall back to "Solo".
        assertEquals("Solo", ApiMatch(matchMode = "").toMatch().matchMode)
        assertEquals("Solo", ApiMatch(matchMode = "   ").toMatch().matchMode)
        // Only the first letter of the whole string is raised, so the second word stays lower
        // case.
        assertEquals("Clash squad", ApiMatch(matchMode = " Clash squad ").toMatch().matchMode)
    }

    @Test
    fun toLeaderboardEntryPrefersPositiveTotalKills() {
        // A totalKills of 12 is positive, so it wins over kills 3. Losses pass through unchanged,
        // and a null avatar becomes "".
        val withTotal = ApiLeaderboard(totalKills = 12, kills = 3, losses = 4, avatar = null).toLeaderboardEntry()
        assertEquals(12, withTotal.kills)
        assertEquals(4, withTotal.losses)
        assertEquals("", withTotal.avatar)
        // With totalKills 0 the entry falls back to kills, giving 3.
        assertEquals(3, ApiLeaderboard(totalKills = 0, kills = 3).toLeaderboardEntry().kills)
    }

    @Test
    fun toUserFallsBackToIdForBlankCode() {
        // A whitespace-only user code counts as blank and is replaced by the id as text.
        assertEquals("42", ApiUser(id = 42, userCode = " ").toUser().userCode)
        assertEquals("ZX12", ApiUser(id = 42, userCode = "ZX12").toUser().userCode)
        // Gson writes an explicit JSON null into the non-null fields.
        val fromJson = Gson().fromJson("""{"id":42,"user_code":null,"username":null}""", ApiUser::class.java).toUser()
        // A JSON null user_code takes the same fallback as a blank one, and a null username
        // becomes "".
        assertEquals("42", fromJson.userCode)
        assertEquals("", fromJson.username)
    }
}
