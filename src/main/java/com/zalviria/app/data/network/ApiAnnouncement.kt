/*
 * Gson model of one announcement; missing JSON fields keep their defaults.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiAnnouncement(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = ""
)
