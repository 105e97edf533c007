/*
 * Holds one leaderboard row; every property has a default, so it builds without arguments.
 */
package com.zalviria.app.data.model

data class LeaderboardEntry(
    val rank: Int = 0,
    val username: String = "",
    val avatar: String = "",
    val wins: Int = 0,
    val earnings: Double = 0.0,
    val kills: Int = 0,
    val losses: Int = 0
)
