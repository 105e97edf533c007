/*
 * Describes one shop item's price, image, category and stock; inStock defaults to true, other
 * fields to empty or zero.
 */
package com.zalviria.app.data.model

data class ShopProduct(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val price: Double = 0.0,
    val imageUrl: String = "",
    val category: String = "",
    val inStock: Boolean = true
)
