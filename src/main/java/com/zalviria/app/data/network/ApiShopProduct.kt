/*
 * Gson-mapped shop item whose snake_case JSON keys map onto camelCase fields.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to these defaults, and a product without in_stock counts as in stock.
 */
data class ApiShopProduct(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("in_stock") val inStock: Boolean = true
)
