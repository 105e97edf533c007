/*
 * Holds one challenge's game, participants, amount, winner and status; status starts OPEN, other
 * fields empty or zero.
 */
package com.zalviria.app.data.model

data class Challenge(
    val id: String = "",
    val challengeNo: String = "",
    val game: String = "",
    val createdBy: String = "",
    val acceptedBy: String = "",
    val amount: Double = 0.0,
    val status: ChallengeStatus = ChallengeStatus.OPEN,
    val dateCreated: String = "",
    val winner: String = ""
)
