package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

// ── Games ─────────────────────────────────────────────────────────────────────

data class ApiGame(
    @SerializedName("id")             val id: Int    = 0,
    @SerializedName("hub_id")         val hubId: Int? = null,
    @SerializedName("name")           val name: String   = "",
    @SerializedName("image_url")      val imageUrl: String = "",
    @SerializedName("type")           val type: String   = "",
    @SerializedName("is_active")      val isActive: Boolean = true,
    @SerializedName("total_matches")  val totalMatches: Int = 0,
    @SerializedName("active_players") val activePlayers: Int = 0,
    @SerializedName("rules_text")     val rulesText: String = ""
)
