/*
 * Gson fills one notification from the server's JSON. createdAt stays the raw string it received
 * and is not parsed into a date.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * An absent type key yields "general", and an absent link_url leaves linkUrl null.
 */
data class ApiNotification(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("message")
    val message: String = "",

    @SerializedName("link_url")
    val linkUrl: String? = null,

    @SerializedName("type")
    val type: String = "general",

    @SerializedName("is_read")
    val isRead: Boolean = false,

    @SerializedName("created_at")
    val createdAt: String = ""
)
