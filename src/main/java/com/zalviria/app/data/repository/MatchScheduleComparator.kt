/*
 * Orders matches by matchSchedule, ascending; getMatches reverses it for completed matches.
 */
package com.zalviria.app.data.repository

import com.zalviria.app.data.model.Match

class MatchScheduleComparator : Comparator<Match> {
    override fun compare(a: Match, b: Match) = compareValues(a.matchSchedule, b.matchSchedule)
}
