/*
 * Decides from a settings map whether maintenance is on, and formats its window for display. An
 * explicit active flag wins; otherwise the mode flag enables a window whose start and end are read
 * as India Standard Time, with either bound optional and unparseable bounds ignored.
 */
package com.zalviria.app.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object MaintenanceUtil {

    private val ist: ZoneId = ZoneId.of("Asia/Kolkata")
    private val parsers = listOf(
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
        DateTimeFormatter.ISO_LOCAL_DATE_TIME,
    )

    fun isActive(settings: Map<String, String>): Boolean {
        if (settings["maintenance_active"] == "1") return true
        if (settings["maintenance_mode"] != "1") return false

        val startRaw = settings["maintenance_start"].orEmpty().trim()
        val endRaw = settings["maintenance_end"].orEmpty().trim()
        // Mode on with no bounds means maintenance is open-ended and active now.
        if (startRaw.isEmpty() && endRaw.isEmpty()) return true

        val now = LocalDateTime.now(ist)
        val start = parseDateTime(startRaw)
        // Bounds are inclusive: a time equal to start or end still counts as active.
        if (start != null && now.isBefore(start)) return false

        val end = parseDateTime(endRaw)
        if (end != null && now.isAfter(end)) return false

        return true
    }

    /**
     * Shows the raw setting text unparsed, so it may differ from what isActive accepts.
     */
    fun formatWindow(settings: Map<String, String>): String {
        val startRaw = settings["maintenance_start"].orEmpty().trim()
        val endRaw = settings["maintenance_end"].orEmpty().trim()
        return when {
            startRaw.isNotBlank() && endRaw.isNotBlank() -> "From $startRaw to $endRaw (IST)"
            startRaw.isNotBlank() -> "From $startRaw (IST)"
            endRaw.isNotBlank() -> "Until $endRaw (IST)"
            else -> ""
        }
    }

    private fun parseDateTime(raw: String): LocalDateTime? {
        if (raw.isBlank()) return null
        // Turning 'T' into a space lets ISO-style input match the space-separated patterns first;
        // formatters are tried in list order.
        val value = raw.replace('T', ' ').trim()
        parsers.forEach { formatter ->
            val parsed = runCatching { LocalDateTime.parse(value, formatter) }.getOrNull()
            if (parsed != null) return parsed
            // Retry in ISO form for formatters that expect the 'T' separator
            val normalized = runCatching {
                LocalDateTime.parse(value.replace(" ", "T"), formatter)
            }.getOrNull()
            if (normalized != null) return normalized
        }
        return null
    }
}
