/*
 * Renders schedule strings in Asia/Kolkata time. Strings ending in Z or a numeric offset are moved
 * to the same instant in India. Other strings are parsed as local times against a fixed list of
 * patterns and taken as India time. Blank input becomes a dash, and input that cannot be parsed
 * comes back unchanged.
 */
package com.zalviria.app.data

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** All tournament times are shown in India Standard Time (Asia/Kolkata). */
object MatchTimeFormatter {

    private val indiaZone: ZoneId = ZoneId.of("Asia/Kolkata")

    /**
     * Patterns are tried in order and the first full match wins. A value written day/month/year
     * with a 12-hour time and AM/PM fits none of them, nor the ISO fallback, so it is shown as
     * given.
     */
    private val inputPatterns = listOf(
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"),
        DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"),
        DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
    )

    private val fullDateTimeOut = DateTimeFormatter.ofPattern("dd MMM yyyy, h:mm a", Locale.ENGLISH)

    /**
     * Format a tournament event time for display (always India timezone).
     * Naive local times are treated as already IST.
     */
    fun formatIndia(schedule: String): String {
        if (schedule.isBlank()) return "—"
        val zoned = parseToIndiaZoned(schedule.trim()) ?: return schedule
        return zoned.format(fullDateTimeOut)
    }

    /** Format a timestamp in India timezone. */
    fun formatIndiaDateTime(raw: String): String {
        if (raw.isBlank()) return "—"
        // Follows the same path as formatIndia, so both give the same output for the same input.
        val zoned = parseToIndiaZoned(raw.trim()) ?: return raw
        return zoned.format(fullDateTimeOut)
    }

    private fun parseToIndiaZoned(raw: String): ZonedDateTime? {
        // Spaces become T so that a date and time followed by an offset can reach the ISO zoned
        // parser.
        val normalized = raw.replace(' ', 'T')
        if (hasTimezoneSuffix(normalized)) {
            return try {
                ZonedDateTime.parse(normalized).withZoneSameInstant(indiaZone)
            } catch (_: Exception) {
                try {
                    // If this also fails the result is null; text with an offset suffix never
                    // falls back to the local patterns.
                    Instant.parse(normalized).atZone(indiaZone)
                } catch (_: Exception) {
                    null
                }
            }
        }

        val local = parseDateTime(raw) ?: return null
        return local.atZone(indiaZone)
    }

    private fun hasTimezoneSuffix(value: String): Boolean =
        value.endsWith("Z", ignoreCase = true) ||
            Regex("[+-]\\d{2}:?\\d{2}$").containsMatchIn(value)

    private fun parseDateTime(raw: String): LocalDateTime? {
        val flat = raw.replace("T", " ").trim()
        for (fmt in inputPatterns) {
            try {
                return LocalDateTime.parse(flat, fmt)
            } catch (_: Exception) {
            }
        }
        return try {
            // ISO parsing needs the 'T' back, as in "2026-12-18T15:30:00.5".
            LocalDateTime.parse(flat.replace(' ', 'T'))
        } catch (_: Exception) {
            null
        }
    }
}
