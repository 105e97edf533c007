package com.zalviria.app.ads

import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.data.model.CustomVideoAdSlot

/**
 * Resolver for the admin-managed full-screen video ads.
 *
 * All methods are stateless.
 */
object CustomVideoAdManager {

    /** True unless admin explicitly switched the master toggle off. */
    fun isEnabled(settings: Map<String, String>): Boolean {
        // Only an explicit "0", "false" or "off" (any case, surrounding spaces ignored) disables
        // ads; any other value, such as "no", leaves them on.
        val raw = settings["custom_video_ads_enabled"]?.trim()?.lowercase()
        // Missing key = default ON.
        if (raw.isNullOrEmpty()) return true
        return raw != "0" && raw != "false" && raw != "off"
    }

    /**
     * Returns the active [CustomVideoAd] mapped to [slot], or null if the
     * slot is empty, inactive, or has a blank video URL.
     */
    fun adForSlot(
        ads: Map<String, CustomVideoAd>,
        slot: CustomVideoAdSlot
    ): CustomVideoAd? {
        // Lookup is by the slot's apiKey, so a slot without a matching entry yields null.
        val ad = ads[slot.apiKey] ?: return null
        return if (ad.isActive && ad.videoUrl.isNotBlank()) ad else null
    }
}
