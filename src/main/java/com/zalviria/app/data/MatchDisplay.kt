/*
 * Turns a Match into display strings: amounts go through CoinConfig.formatCoins, times go through
 * MatchTimeFormatter, and "paid" always means an entryFee above zero.
 */
package com.zalviria.app.data

import com.zalviria.app.data.model.Match

/** UI helpers for showing a match's mode and entry type. */
object MatchDisplay {

    fun isPaidEntry(match: Match): Boolean = match.entryFee > 0.0

    /**
     * True when matchType reads "Free" in any letter case or when entryFee is not positive; either
     * one alone is enough.
     */
    fun isFreeMatch(match: Match): Boolean =
        match.matchType.equals("Free", ignoreCase = true) || !isPaidEntry(match)

    fun entryLabel(match: Match): String = when {
        isPaidEntry(match) -> "🪙 ${CoinConfig.formatCoins(match.entryFee)}"
        else -> "Free Entry"
    }

    fun modeSubtitle(match: Match): String {
        val entry = if (isPaidEntry(match)) "🪙 ${CoinConfig.formatCoins(match.entryFee)} entry" else "Free entry"
        return "${match.matchMode} • $entry"
    }

    fun perKillLabel(match: Match): String =
        if (match.perKillPrize > 0.0) "🪙 ${CoinConfig.formatCoins(match.perKillPrize)} / kill" else "—"

    fun eventWithId(match: Match): String =
        if (match.id.isNotBlank()) "${match.eventName}  #${match.id}" else match.eventName

    fun scheduleLabel(match: Match): String = MatchTimeFormatter.formatIndia(match.matchSchedule)

    /**
     * "duo" is checked before "squad", so a mode containing both gives 2; Solo or any other text
     * gives 1.
     */
    fun maxJoinSlots(match: Match): Int = when {
        match.matchMode.contains("duo", ignoreCase = true) -> 2
        match.matchMode.contains("squad", ignoreCase = true) -> 4
        else -> 1
    }
}
