/*
 * Holds an announcement's id, title and message, each defaulting to empty.
 */
package com.zalviria.app.data.model

data class Announcement(
    val id: String = "",
    val title: String = "",
    val message: String = ""
)
