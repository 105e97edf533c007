/*
 * Checks MaintenanceUtil against settings maps with a force flag, a mode flag, and start and end
 * times in India Standard Time. Times are built around the current moment in Asia/Kolkata, so each
 * window lies an hour either side of now whenever the test runs.
 */
package com.zalviria.app.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MaintenanceUtilTest {

    /**
     * Taken once per test instance, so the one-hour margin keeps the window checks stable for the
     * whole run.
     */
    private val now = LocalDateTime.now(ZoneId.of("Asia/Kolkata"))
    private val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val pastHour = now.minusHours(1).format(fmt)
    private val nextHour = now.plusHours(1).format(fmt)

    private fun window(start: String, end: String) =
        mapOf("maintenance_mode" to "1", "maintenance_start" to start, "maintenance_end" to end)

    @Test
    fun switches() {
        // maintenance_active forces it on, even with the mode off and the window over.
        assertTrue(MaintenanceUtil.isActive(mapOf("maintenance_active" to "1", "maintenance_end" to pastHour)))
        assertFalse(MaintenanceUtil.isActive(emptyMap()))
        // Only "1" counts as on; "true" does not.
        assertFalse(MaintenanceUtil.isActive(mapOf("maintenance_mode" to "true")))
        // Mode on with no bounds is active.
        assertTrue(MaintenanceUtil.isActive(mapOf("maintenance_mode" to "1")))
    }

    @Test
    fun windowBoundsAreIstTimes() {
        assertTrue(MaintenanceUtil.isActive(window(pastHour, nextHour)))
        // A start still in the future keeps maintenance off.
        assertFalse(MaintenanceUtil.isActive(window(nextHour, "")))
        // An end that has already passed turns maintenance off.
        assertFalse(MaintenanceUtil.isActive(window("", pastHour)))
        // 'T' form and minute precision parse too.
        assertFalse(MaintenanceUtil.isActive(window("", pastHour.replace(' ', 'T'))))
        assertFalse(MaintenanceUtil.isActive(window(now.plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "")))
        // An unparseable bound is ignored.
        assertTrue(MaintenanceUtil.isActive(window("soon", nextHour)))
    }

    @Test
    fun formatWindow() {
        // Values are trimmed, and a blank end is left out of the text.
        assertEquals("From a to b (IST)", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to " a ", "maintenance_end" to "b")))
        assertEquals("From a (IST)", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to "a", "maintenance_end" to " ")))
        assertEquals("Until b (IST)", MaintenanceUtil.formatWindow(mapOf("maintenance_end" to "b")))
        // With neither bound the text is empty.
        assertEquals("", MaintenanceUtil.formatWindow(emptyMap()))
    }
}
