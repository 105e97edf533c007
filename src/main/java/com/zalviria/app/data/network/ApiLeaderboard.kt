/*
 * Holds one leaderboard row, which Gson fills from snake_case JSON keys through the SerializedName
 * annotations.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Only avatar is nullable: a JSON null is stored as null, while a missing key keeps the empty
 * default.
 */
data class ApiLeaderboard(
    @SerializedName("rank") val rank: Int = 0,
    @SerializedName("username") val username: String = "",
    @SerializedName("avatar") val avatar: String? = "",
    @SerializedName("wins") val wins: Int = 0,
    @SerializedName("losses") val losses: Int = 0,
    @SerializedName("earnings") val earnings: Double = 0.0,
    @SerializedName("total_kills") val totalKills: Int = 0,
    @SerializedName("kills") val kills: Int = 0
)
