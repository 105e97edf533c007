/*
 * Holds one home banner's id, title, image link and target link, each an empty string by default.
 */
package com.zalviria.app.data.model

data class HomeBanner(
    val id: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val linkUrl: String = ""
)
