/*
 * JSON body of a withdrawal request: an amount plus method and details strings.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class WithdrawRequestBody(
    @SerializedName("amount") val amount: Double,
    @SerializedName("method") val method: String,
    @SerializedName("details") val details: String
)
