/*
 * Holds one custom video ad's slot, title, media links, click link, two second counts, button text
 * and active flag, each with a default value.
 */
package com.zalviria.app.data.model

data class CustomVideoAd(
    val slot: String = "",
    val title: String = "",
    val videoUrl: String = "",
    val coverImageUrl: String = "",
    val finalBackgroundImageUrl: String = "",
    val clickUrl: String = "",
    val timerSeconds: Int = 45,
    val endCardSeconds: Int = 10,
    val ctaButtonText: String = "Get",
    val isActive: Boolean = true
)
