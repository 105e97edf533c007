/*
 * Holds the server's reply to a payment request: payment URL, order id, amount and coins, decoded
 * by Gson.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * A field missing from the JSON keeps its default, an empty string or zero.
 */
data class ApiCreatePaymentData(
    @SerializedName("paymentUrl") val paymentUrl: String = "",
    @SerializedName("orderId")    val orderId: String    = "",
    @SerializedName("amount")     val amount: Double     = 0.0,
    @SerializedName("coins")      val coins: Int         = 0
)
