package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/** One page of a listing; only its items are read. */
data class PaginatedData<T>(
    @SerializedName("data") val data: List<T>? = null
)
