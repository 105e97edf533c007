/*
 * Holds one match's summary and its winners; every property has a default, so it can be built with
 * no arguments.
 */
package com.zalviria.app.data.model

data class MatchResult(
    val id: String = "",
    val gameName: String = "",
    val eventName: String = "",
    val matchMode: String = "",
    val matchSchedule: String = "",
    val winPrize: Double = 0.0,
    val winners: List<MatchResultWinner> = emptyList()
)
