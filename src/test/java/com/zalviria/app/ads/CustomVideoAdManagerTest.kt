/*
 * Checks the custom video ad switch read from settings, and the choice of ad for a slot from a map
 * keyed by each slot's API key.
 */
package com.zalviria.app.ads

import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.data.model.CustomVideoAdSlot
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CustomVideoAdManagerTest {

    /**
     * Null means the key is absent from settings, rather than present with an empty value.
     */
    private fun enabled(value: String?) =
        CustomVideoAdManager.isEnabled(if (value == null) emptyMap() else mapOf("custom_video_ads_enabled" to value))

    @Test
    fun onUnlessExplicitlyOff() {
        // Only an explicit off word disables ads. Missing, blank and even "no" leave them on,
        // while 0, false and off match after trimming and ignoring case.
        assertTrue(enabled(null))
        assertTrue(enabled(" "))
        assertTrue(enabled("1"))
        assertTrue(enabled("no"))
        assertFalse(enabled("0"))
        assertFalse(enabled(" FALSE "))
        assertFalse(enabled("Off"))
    }

    @Test
    fun adForSlotNeedsActiveAdWithUrl() {
        val ad = CustomVideoAd(slot = "join", videoUrl = "https://cdn.test/a.mp4")
        assertSame(ad, CustomVideoAdManager.adForSlot(mapOf("join" to ad), CustomVideoAdSlot.JOIN))
        assertNull(CustomVideoAdManager.adForSlot(mapOf("join" to ad), CustomVideoAdSlot.CONFIRM))
        // Keyed by apiKey, not the enum name.
        assertNull(CustomVideoAdManager.adForSlot(mapOf("CONFIRM" to ad), CustomVideoAdSlot.CONFIRM))
        // An ad must be active and have a non-blank video URL to be returned.
        assertNull(CustomVideoAdManager.adForSlot(mapOf("join" to ad.copy(isActive = false)), CustomVideoAdSlot.JOIN))
        assertNull(CustomVideoAdManager.adForSlot(mapOf("join" to ad.copy(videoUrl = "  ")), CustomVideoAdSlot.JOIN))
    }
}
