/*
 * Generic JSON envelope holding a success flag, a message and an optional typed payload.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: T? = null
)
