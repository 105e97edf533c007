/*
 * Request body asking for a payment for one pack, by id.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class CreatePaymentRequest(
    @SerializedName("pack_id") val packId: String
)
