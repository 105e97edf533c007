/*
 * Holds one match as decoded from JSON: each property is bound by @SerializedName to a snake_case
 * key, so the Kotlin names can differ from the wire names.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use,
 * and a key absent from the JSON keeps its default: 0, an empty string, "Paid", "Solo", "UPCOMING"
 * or false. The nullable fields (room details, participants, takenSlots and the rest) stay null
 * when omitted, so callers must handle null rather than an empty list or string.
 */
data class ApiMatch(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("game_id") val gameId: Int = 0,
    @SerializedName("game_name") val gameName: String = "",
    @SerializedName("event_name") val eventName: String = "",
    @SerializedName("match_schedule") val matchSchedule: String = "",
    @SerializedName("total_players") val totalPlayers: Int = 0,
    @SerializedName("joined_players") val joinedPlayers: Int = 0,
    @SerializedName("win_prize") val winPrize: Double = 0.0,
    @SerializedName("entry_fee") val entryFee: Double = 0.0,
    @SerializedName("per_kill_prize") val perKillPrize: Double = 0.0,
    @SerializedName("match_type") val matchType: String = "Paid",
    @SerializedName("match_mode") val matchMode: String = "Solo",
    @SerializedName("status") val status: String = "UPCOMING",
    @SerializedName("room_id") val roomId: String? = null,
    @SerializedName("room_password") val roomPassword: String? = null,
    @SerializedName("map_type") val mapType: String? = null,
    @SerializedName("youtube_url") val youtubeUrl: String? = null,
    @SerializedName("banner_image_url") val bannerImageUrl: String? = null,
    @SerializedName("is_joined") val isJoined: Boolean = false,
    @SerializedName("my_in_game_name") val myInGameName: String? = null,
    @SerializedName("saved_in_game_name") val savedInGameName: String? = null,
    @SerializedName("participants") val participants: List<ApiMatchParticipant>? = null,
    @SerializedName("taken_slots") val takenSlots: List<Int>? = null,
    @SerializedName("version_type") val versionType: String? = null,
    @SerializedName("rules_text") val rulesText: String = "",
    @SerializedName("prize_distribution") val prizeDistribution: String? = null
)
