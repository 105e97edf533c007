/*
 * Gson decodes one match result into this type and turns each entry of the winners array into an
 * ApiMatchResultWinner.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * matchSchedule is kept as the raw string the server sent. An absent winners key gives an empty
 * list.
 */
data class ApiMatchResult(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("game_name")
    val gameName: String = "",

    @SerializedName("event_name")
    val eventName: String = "",

    @SerializedName("match_mode")
    val matchMode: String = "",

    @SerializedName("match_schedule")
    val matchSchedule: String = "",

    @SerializedName("win_prize")
    val winPrize: Double = 0.0,

    @SerializedName("winners")
    val winners: List<ApiMatchResultWinner> = emptyList()
)
