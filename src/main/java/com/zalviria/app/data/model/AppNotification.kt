/*
 * Holds one notification; type defaults to general and isRead to false.
 */
package com.zalviria.app.data.model

data class AppNotification(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val linkUrl: String = "",
    val type: String = "general",
    val date: String = "",
    val isRead: Boolean = false
)
