package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson builds it through the no-argument constructor and a
 * missing JSON field keeps its default. totalCoins comes from the server and is not summed here.
 */
data class ApiCoinPack(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("coins") val coins: Int = 0,
    @SerializedName("amount_inr") val amountInr: Double = 0.0,
    @SerializedName("bonus_coins") val bonusCoins: Int = 0,
    @SerializedName("total_coins") val totalCoins: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("badge") val badge: String? = null
)
