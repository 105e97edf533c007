/*
 * Describes one lottery event with ticket counts, prize and winner; every property has a default.
 */
package com.zalviria.app.data.model

/**
 * A new instance's status is "active" unless another value is given.
 */
data class LotteryEvent(
    val id: String = "",
    val title: String = "",
    val ticketPrice: Double = 0.0,
    val prize: Double = 0.0,
    val totalTickets: Int = 0,
    val soldTickets: Int = 0,
    val drawDate: String = "",
    val status: String = "active",
    val winner: String = ""
)
