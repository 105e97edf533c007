/*
 * Checks the settings-driven decisions of UnityAdsManager: whether ads show, whether admin test
 * mode is on, and which rewarded placement each slot uses. Each decision is read from a plain
 * string map, so the tests build their maps inline.
 */
package com.zalviria.app.ads

import com.zalviria.app.ads.UnityAdsManager.Placement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The manager makes a main-looper Handler when loaded, so it needs Robolectric.
@RunWith(RobolectricTestRunner::class)
class UnityAdsManagerTest {

    @Test
    fun shouldShowAdsNeedsSwitchOnAndGameId() {
        // Adds each key only when its argument is non-null, so null stands for a missing key.
        fun show(enabled: String?, gameId: String? = "5512345") = UnityAdsManager.shouldShowAds(
            listOfNotNull(enabled?.let { "unity_ads_enabled" to it }, gameId?.let { "unity_game_id" to it }).toMap()
        )
        // The switch accepts 1, true, on and yes after trimming and ignoring case. Any other word,
        // including "enabled", keeps ads off, and so does a blank or missing game id.
        assertTrue(show("1"))
        assertTrue(show(" TRUE "))
        assertTrue(show("on"))
        assertTrue(show("yes"))
        assertFalse(show(null))
        assertFalse(show("0"))
        assertFalse(show("enabled"))
        assertFalse(show("1", gameId = "  "))
        assertFalse(show("1", gameId = null))
    }

    @Test
    fun adminTestMode() {
        assertTrue(UnityAdsManager.isAdminTestMode(mapOf("unity_ads_test_mode" to " Yes")))
        assertFalse(UnityAdsManager.isAdminTestMode(mapOf("unity_ads_test_mode" to "0")))
        assertFalse(UnityAdsManager.isAdminTestMode(emptyMap()))
    }

    @Test
    fun placementIdFallsBackToDefault() {
        // A placement value is trimmed, and a blank or missing one falls back to
        // "Rewarded_Android".
        val settings = mapOf("unity_rewarded_placement_join" to " Join_Rw ", "unity_rewarded_placement_confirm" to "   ")
        assertEquals("Join_Rw", UnityAdsManager.placementId(settings, Placement.JOIN))
        assertEquals("Rewarded_Android", UnityAdsManager.placementId(settings, Placement.CONFIRM))
        assertEquals("Rewarded_Android", UnityAdsManager.placementId(mapOf("unity_rewarded_placement_confirm" to ""), Placement.CONFIRM))
        assertEquals("Rewarded_Android", UnityAdsManager.placementId(emptyMap(), Placement.JOIN))
    }
}
