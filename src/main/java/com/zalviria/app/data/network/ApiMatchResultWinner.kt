/*
 * Holds one row of ApiMatchResult.winners, filled by Gson from snake_case keys.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Unlike in ApiMatchParticipant, inGameName here defaults to an empty string, not null.
 */
data class ApiMatchResultWinner(
    @SerializedName("username")
    val username: String = "",

    @SerializedName("in_game_name")
    val inGameName: String = "",

    @SerializedName("prize_won")
    val prizeWon: Double = 0.0,

    @SerializedName("kills")
    val kills: Int = 0,

    @SerializedName("placement")
    val placement: Int = 0
)
