/*
 * Describes a user record that Gson decodes from JSON, mapping each snake_case key to a camelCase
 * property through @SerializedName.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson, and a
     * missing key keeps its empty string, zero or false; only referredBy is nullable. An explicit
     * JSON null is written by reflection despite non-null types.
     */
    data class ApiUser(
    @SerializedName("id")            val id: Int = 0,
    @SerializedName("user_code")     val userCode: String = "",
    @SerializedName("total_coins")   val totalCoins: Double = 0.0,
    @SerializedName("username")      val username: String = "",
    @SerializedName("email")         val email: String = "",
    @SerializedName("phone")         val phone: String = "",
    @SerializedName("avatar")        val avatar: String = "",
    @SerializedName("first_name")    val firstName: String = "",
    @SerializedName("last_name")     val lastName: String = "",
    @SerializedName("game_uid")      val gameUid: String = "",
    @SerializedName("balance")       val balance: Double = 0.0,
    @SerializedName("winnings")      val winnings: Double = 0.0,
    @SerializedName("referral_code") val referralCode: String = "",
    @SerializedName("referred_by")   val referredBy: String? = null,
    @SerializedName("total_matches") val totalMatches: Int = 0,
    @SerializedName("matches_won")   val matchesWon: Int = 0,
    @SerializedName("is_verified")   val isVerified: Boolean = false,
    @SerializedName("is_banned")     val isBanned: Boolean = false,
    @SerializedName("ban_reason")    val banReason: String = "",
    @SerializedName("created_at")    val createdAt: String = ""
)
