/*
 * Holds payment-verification response data that Gson decodes through the @SerializedName keys.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave the defaults, so activated reads false and coins 0.
 */
data class ApiVerifyPaymentData(
    @SerializedName("status")    val status: String = "",
    @SerializedName("activated") val activated: Boolean = false,
    @SerializedName("coins")     val coins: Int = 0,
    @SerializedName("balance")   val balance: Double = 0.0,
    @SerializedName("winnings")  val winnings: Double = 0.0
)
