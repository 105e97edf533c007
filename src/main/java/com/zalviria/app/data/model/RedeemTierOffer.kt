/*
 * Pairs a coin amount with its INR payout and labels; title and method both default to UPI.
 */
package com.zalviria.app.data.model

data class RedeemTierOffer(
    val id: Int = 0,
    val coins: Int = 0,
    val payoutInr: Double = 0.0,
    val title: String = "UPI",
    val subtitle: String = "",
    val method: String = "UPI"
)
