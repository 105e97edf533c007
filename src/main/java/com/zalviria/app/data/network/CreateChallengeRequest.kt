/*
 * Request body for creating a challenge: a game and an amount.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class CreateChallengeRequest(
    @SerializedName("game") val game: String,
    @SerializedName("amount") val amount: Double
)
