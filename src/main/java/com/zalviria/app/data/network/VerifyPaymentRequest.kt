/*
 * JSON body pairing an order id with the client's own success flag.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class VerifyPaymentRequest(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("client_success") val clientSuccess: Boolean
)
