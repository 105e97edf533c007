/*
 * Holds one redeem option decoded by Gson, pairing a coins count with a payoutInr amount.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * If the title and method keys are absent, both fall back to "UPI", and subtitle falls back to an
 * empty string.
 */
data class ApiRedeemTier(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("coins")
    val coins: Int = 0,

    @SerializedName("payout_inr")
    val payoutInr: Double = 0.0,

    @SerializedName("title")
    val title: String = "UPI",

    @SerializedName("subtitle")
    val subtitle: String = "",

    @SerializedName("method")
    val method: String = "UPI"
)
