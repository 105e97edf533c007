/*
 * Describes one game hub; gamesCount starts at zero and subtitle at "Tap to play" unless given.
 */
package com.zalviria.app.data.model

data class GameHub(
    val id: String = "",
    val slug: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val subtitle: String = "Tap to play",
    val gamesCount: Int = 0
)
