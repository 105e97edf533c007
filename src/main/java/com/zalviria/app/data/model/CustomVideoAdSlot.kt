/*
 * Lists the two ad slots, each paired with its apiKey string.
 */
package com.zalviria.app.data.model

enum class CustomVideoAdSlot(val apiKey: String) {
    JOIN("join"),
    CONFIRM("confirm")
}
