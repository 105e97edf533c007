package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/** slotNumber carries a single slot and slotNumbers several; the other one is left null. */
data class JoinMatchRequest(
    @SerializedName("in_game_name") val inGameName: String,
    @SerializedName("players") val players: List<String>,
    @SerializedName("slot_number") val slotNumber: Int?,
    @SerializedName("slot_numbers") val slotNumbers: List<Int>?
)
