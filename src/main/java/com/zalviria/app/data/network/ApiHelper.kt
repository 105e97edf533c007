package com.zalviria.app.data.network

import com.google.gson.Gson
import retrofit2.Response

/**
 * Converts backend error responses into user-friendly messages.
 * Known technical errors (e.g. database connection failures)
 * are replaced with friendly text.
 */
object ApiHelper {
    private val gson = Gson()

    /** Parse the error body from a Retrofit Response and return a clean message. */
    fun parseError(response: Response<*>): String {
        return try {
            // The error body is a one-shot stream, so it is read once here and reused both for
            // parsing and as the fallback text.
            val errorBody = response.errorBody()?.string()
            if (errorBody.isNullOrBlank()) {
                friendlyHttpError(response.code())
            } else {
                val parsed = gson.fromJson(errorBody, ErrorBody::class.java)
                // A JSON body with an empty "message" falls back to the raw body, which still goes
                // through sanitizeMessage.
                sanitizeMessage(parsed.message.ifBlank { errorBody })
            }
        } catch (e: Exception) {
            // Any failure, such as non-JSON text, yields a status-based message instead of
            // throwing to the caller.
            friendlyHttpError(response.code())
        }
    }

    /** Translate raw backend/technical messages to user-friendly text. */
    fun sanitizeMessage(message: String): String {
        // Matching is case-insensitive and the first matching branch wins, so database errors take
        // priority over later checks.
        val lower = message.lowercase()
        return when {
            // Database errors
            lower.contains("database connection") || lower.contains("database error") ->
                "Server is busy, please try again"
            lower.contains("server is busy") ->
                "Server is busy, please try again"
            lower.contains("internal server error") ->
                "Something went wrong, please try again"
            // Rate limit
            lower.contains("too many") ->
                "Too many requests, please wait a moment"
            // Timeout
            lower.contains("timeout") || lower.contains("timed out") ->
                "Connection timed out, please try again"
            // Anything else is passed through unchanged
            else -> message
        }
    }

    /**
     * Only these status codes get specific text; every other code, including 504, gets the generic
     * message.
     */
    private fun friendlyHttpError(code: Int): String = when (code) {
        429 -> "Too many requests, please wait a moment"
        500, 502, 503 -> "Server is busy, please try again"
        408 -> "Connection timed out, please try again"
        else -> "Request failed, please try again"
    }
}
