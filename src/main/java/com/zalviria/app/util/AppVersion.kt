/*
 * Compares dotted version strings numerically to tell whether the running version is below a
 * required minimum.
 */
package com.zalviria.app.util

object AppVersion {

    fun isUpdateRequired(current: String, required: String): Boolean = if (required.isBlank()) {
        false
    } else {
        compareVersions(current, required) < 0
    }

    fun compareVersions(a: String, b: String): Int {
        // Each segment keeps only its digits: "2rc" reads 2, "x" reads 0.
        val aParts = a.split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        val bParts = b.split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }

        val maxLen = maxOf(aParts.size, bParts.size)
        for (i in 0 until maxLen) {
            // Missing segments count as 0, so "1.2" equals "1.2.0".
            val ai = aParts.getOrElse(i) { 0 }
            val bi = bParts.getOrElse(i) { 0 }
            if (ai != bi) return ai.compareTo(bi)
        }
        return 0
    }
}
