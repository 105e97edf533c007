/*
 * Names four match states: upcoming, live, completed and cancelled.
 */
package com.zalviria.app.data.model

enum class MatchStatus {
    UPCOMING, LIVE, COMPLETED, CANCELLED
}
