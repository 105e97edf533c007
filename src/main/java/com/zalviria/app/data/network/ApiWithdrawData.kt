/*
 * Holds withdrawal response figures decoded by Gson, each mapped from its JSON key.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * All five amounts default to 0.0 when absent.
 */
data class ApiWithdrawData(
    @SerializedName("amount")       val amount: Double = 0.0,
    @SerializedName("platform_fee") val platformFee: Double = 0.0,
    @SerializedName("net_amount")   val netAmount: Double = 0.0,
    @SerializedName("balance")      val balance: Double = 0.0,
    @SerializedName("winnings")     val winnings: Double = 0.0
)
