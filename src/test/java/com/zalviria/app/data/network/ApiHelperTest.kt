/*
 * Checks how ApiHelper turns failed Retrofit responses and raw server messages into short text for
 * the user. parseError prefers the JSON message, run through sanitizeMessage. It falls back to the
 * raw body when that message is empty, and to a message chosen by status code when the body is
 * blank or not JSON.
 */
package com.zalviria.app.data.network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class ApiHelperTest {

    /**
     * Builds a failed Retrofit response that carries the given code and a JSON-typed body.
     */
    private fun error(code: Int, body: String): Response<Any> =
        Response.error(code, body.toResponseBody("application/json".toMediaType()))

    @Test
    fun parseErrorReadsMessageOrFallsBack() {
        assertEquals("Match is full", ApiHelper.parseError(error(400, """{"message":"Match is full"}""")))
        // The JSON message is sanitized too.
        assertEquals(
            "Server is busy, please try again",
            ApiHelper.parseError(error(400, """{"message":"Database error: SQLSTATE[HY000]"}"""))
        )
        // An empty message falls back to the raw body.
        val raw = """{"message":"","detail":"slot taken"}"""
        assertEquals(raw, ApiHelper.parseError(error(400, raw)))
        // Non-JSON text gives the status-based message.
        assertEquals("Server is busy, please try again", ApiHelper.parseError(error(500, "<html>Bad Gateway</html>")))
    }

    @Test
    fun blankBodyGivesStatusMessage() {
        // Blank bodies map by status: 429 to too many requests, 502 to busy, and 408 to timed out.
        // 504 gets the general failure text, not the timeout one.
        assertEquals("Too many requests, please wait a moment", ApiHelper.parseError(error(429, "")))
        assertEquals("Server is busy, please try again", ApiHelper.parseError(error(502, "  ")))
        assertEquals("Connection timed out, please try again", ApiHelper.parseError(error(408, "")))
        assertEquals("Request failed, please try again", ApiHelper.parseError(error(504, "")))
    }

    @Test
    fun sanitizeMessageBranches() {
        val busy = "Server is busy, please try again"
        // Database wording matches whatever its case.
        assertEquals(busy, ApiHelper.sanitizeMessage("Database connection refused"))
        assertEquals(busy, ApiHelper.sanitizeMessage("DATABASE ERROR"))
        assertEquals(busy, ApiHelper.sanitizeMessage("Server is busy"))
        // The first matching branch wins.
        assertEquals(busy, ApiHelper.sanitizeMessage("database error: query timeout"))
        assertEquals("Something went wrong, please try again", ApiHelper.sanitizeMessage("500 Internal Server Error"))
        assertEquals("Too many requests, please wait a moment", ApiHelper.sanitizeMessage("Too many attempts"))
        assertEquals("Connection timed out, please try again", ApiHelper.sanitizeMessage("Gateway Timeout"))
        assertEquals("Connection timed out, please try again", ApiHelper.sanitizeMessage("read timed out"))
        // Text that matches no branch passes through unchanged.
        assertEquals("Insufficient coins", ApiHelper.sanitizeMessage("Insufficient coins"))
    }
}
