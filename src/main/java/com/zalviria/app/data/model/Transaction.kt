/*
 * Holds one money record as an immutable value compared by its field values.
 */
package com.zalviria.app.data.model

/**
 * Defaults let Transaction() build an empty PENDING UPI DEPOSIT.
 */
data class Transaction(
    val id: String = "",
    val orderNo: String = "",
    val userId: String = "",
    val username: String = "",
    val amount: Double = 0.0,
    val type: TransactionType = TransactionType.DEPOSIT,
    val status: TransactionStatus = TransactionStatus.PENDING,
    val method: String = "UPI",
    val transactionNo: String = "",
    val description: String = "",
    val date: String = ""
)
