/*
 * Pins the rules of AppVersion's comparison: versions are split into dot-separated segments that
 * are compared as numbers, so "1.10" ranks above "1.9". isUpdateRequired is true only when the
 * current version is strictly below a required version that is not blank.
 */
package com.zalviria.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppVersionTest {

    @Test
    fun compareVersionsIsNumericPerSegment() {
        assertEquals(1, AppVersion.compareVersions("1.10", "1.9"))
        // Compared as numbers, 2 is below 10, whereas string order would put "2.0" first.
        assertEquals(-1, AppVersion.compareVersions("2.0", "10.0"))
        // Missing trailing segments count as 0.
        assertEquals(0, AppVersion.compareVersions("1.2", "1.2.0"))
        assertEquals(-1, AppVersion.compareVersions("1.2", "1.2.1"))
        // Non-digits are dropped; a segment with none counts as 0.
        assertEquals(0, AppVersion.compareVersions("v1.2b", "1.2"))
        assertEquals(0, AppVersion.compareVersions("beta", "0"))
    }

    @Test
    fun updateRequiredOnlyWhenBelowNonBlankRequirement() {
        assertFalse(AppVersion.isUpdateRequired("1.0.0", ""))
        assertFalse(AppVersion.isUpdateRequired("1.0.0", "  "))
        assertTrue(AppVersion.isUpdateRequired("1.0.0", "1.0.1"))
        assertFalse(AppVersion.isUpdateRequired("1.0.1", "1.0.1"))
        // The higher minor segment wins, even though the requirement has more segments.
        assertFalse(AppVersion.isUpdateRequired("1.1", "1.0.9"))
    }
}
