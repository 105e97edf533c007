/*
 * Gson model of a banner with image and link URLs; missing fields fall back to their defaults.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiBanner(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("link_url") val linkUrl: String = ""
)
