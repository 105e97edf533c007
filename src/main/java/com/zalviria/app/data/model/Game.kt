/*
 * Describes one game, tied to a hub by hubId; with no arguments it has empty strings, zero counts
 * and isActive true.
 */
package com.zalviria.app.data.model

data class Game(
    val id: String = "",
    val hubId: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val type: String = "",
    val isActive: Boolean = true,
    val totalMatches: Int = 0,
    val activePlayers: Int = 0,
    val rulesText: String = ""
)
