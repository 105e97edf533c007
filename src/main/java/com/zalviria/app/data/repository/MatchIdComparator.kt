/*
 * Orders matches by numeric id, highest first; non-numeric ids count as zero.
 */
package com.zalviria.app.data.repository

import com.zalviria.app.data.model.Match

class MatchIdComparator : Comparator<Match> {
    override fun compare(a: Match, b: Match) = compareValues(b.id.toIntOrNull() ?: 0, a.id.toIntOrNull() ?: 0)
}
