/*
 * Gson maps one player's snake_case JSON object in a match onto these fields, and any key missing
 * from the payload keeps its default value.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor. Only inGameName
 * and slotNumber stay null when absent.
 */
data class ApiMatchParticipant(
    @SerializedName("username")
    val username: String = "",

    @SerializedName("in_game_name")
    val inGameName: String? = null,

    @SerializedName("slot_number")
    val slotNumber: Int? = null,

    @SerializedName("kills")
    val kills: Int = 0,

    @SerializedName("placement")
    val placement: Int = 0,

    @SerializedName("prize_won")
    val prizeWon: Double = 0.0
)
