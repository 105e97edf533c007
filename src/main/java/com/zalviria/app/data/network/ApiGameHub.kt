/*
 * Holds one game hub record, which Gson fills from snake_case JSON keys through the SerializedName
 * annotations.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep zero or empty values.
 */
data class ApiGameHub(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("slug") val slug: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("games_count") val gamesCount: Int = 0
)
