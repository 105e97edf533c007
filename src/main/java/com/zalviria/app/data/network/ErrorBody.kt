package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/** The error body of a failed call; only its message is read. */
data class ErrorBody(
    @SerializedName("message") val message: String = ""
)
