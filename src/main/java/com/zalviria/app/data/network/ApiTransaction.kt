/*
 * One wallet transaction record, parsed by Gson from the pages that getTransactions returns.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so absent keys yield 0, 0.0 or empty strings; createdAt is kept as
 * the raw string and is not parsed into a date.
 */
data class ApiTransaction(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("order_no") val orderNo: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("type") val type: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("method") val method: String = "",
    @SerializedName("transaction_no") val transactionNo: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
