/*
 * Holds one account's profile, money and match counts as an immutable value.
 */
package com.zalviria.app.data.model

/**
 * Every property defaults to empty, zero or false; nothing here keeps matchesWon within
 * totalMatches.
 */
data class User(
    val id: String = "",
    val userCode: String = "",
    val username: String = "",
    val email: String = "",
    val phone: String = "",
    val avatar: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val gameUid: String = "",
    val balance: Double = 0.0,
    val winnings: Double = 0.0,
    val referralCode: String = "",
    val referredBy: String = "",
    val totalMatches: Int = 0,
    val matchesWon: Int = 0,
    val isVerified: Boolean = false,
    val isBanned: Boolean = false,
    val banReason: String = "",
    val joinedDate: String = ""
)
