/*
 * Records one winner's names, prize won, kill count and placement, each defaulting to empty or
 * zero.
 */
package com.zalviria.app.data.model

data class MatchResultWinner(
    val username: String = "",
    val inGameName: String = "",
    val prizeWon: Double = 0.0,
    val kills: Int = 0,
    val placement: Int = 0
)
