package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson builds it through the no-argument constructor: an omitted
 * timer_seconds or end_card_seconds decodes as 45 or 10, cta_button_text as "Get" and is_active as
 * true.
 */
data class ApiCustomVideoAd(
    @SerializedName("slot") val slot: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("video_url") val videoUrl: String = "",
    @SerializedName("cover_image_url") val coverImageUrl: String = "",
    @SerializedName("final_background_image_url") val finalBackgroundImageUrl: String = "",
    @SerializedName("click_url") val clickUrl: String = "",
    @SerializedName("timer_seconds") val timerSeconds: Int = 45,
    @SerializedName("end_card_seconds") val endCardSeconds: Int = 10,
    @SerializedName("cta_button_text") val ctaButtonText: String = "Get",
    @SerializedName("is_active") val isActive: Boolean = true
)
