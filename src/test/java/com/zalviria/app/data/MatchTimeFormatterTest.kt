/*
 * Checks MatchTimeFormatter's conversion of server time strings into India-time text.
 */
package com.zalviria.app.data

import org.junit.Assert.assertEquals
import org.junit.Test

class MatchTimeFormatterTest {

    @Test
    fun naiveTimesAreReadAsIst() {
        val expected = "05 Mar 2025, 6:30 PM"
        // Strings without an offset are taken as India time unchanged. They may be year-first or
        // day-first, with or without seconds, and are trimmed first.
        assertEquals(expected, MatchTimeFormatter.formatIndia("2025-03-05 18:30:00"))
        assertEquals(expected, MatchTimeFormatter.formatIndia(" 2025-03-05T18:30 "))
        assertEquals(expected, MatchTimeFormatter.formatIndia("05-03-2025 18:30:00"))
        assertEquals(expected, MatchTimeFormatter.formatIndia("05/03/2025 18:30"))
        assertEquals("05 Mar 2025, 12:05 AM", MatchTimeFormatter.formatIndia("2025-03-05 00:05"))
    }

    @Test
    fun offsetTimesAreShiftedIntoIst() {
        // 13:00 UTC plus 5:30 is 18:30. 14:30 at +01:30 is 13:00 UTC, so it also becomes 18:30.
        assertEquals("05 Mar 2025, 6:30 PM", MatchTimeFormatter.formatIndia("2025-03-05T13:00:00Z"))
        assertEquals("05 Mar 2025, 6:30 PM", MatchTimeFormatter.formatIndia("2025-03-05 14:30:00+01:30"))
        // 20:00 UTC plus 5:30 rolls past midnight into the next day and year.
        assertEquals("01 Jan 2026, 1:30 AM", MatchTimeFormatter.formatIndiaDateTime("2025-12-31T20:00:00Z"))
    }

    @Test
    fun blankAndUnparseable() {
        assertEquals("—", MatchTimeFormatter.formatIndia("  "))
        assertEquals("—", MatchTimeFormatter.formatIndiaDateTime(""))
        // Unparseable text comes back unchanged, trailing space included, and only blank input
        // becomes a dash.
        assertEquals("TBA ", MatchTimeFormatter.formatIndia("TBA "))
        assertEquals("later", MatchTimeFormatter.formatIndiaDateTime("later"))
    }
}
