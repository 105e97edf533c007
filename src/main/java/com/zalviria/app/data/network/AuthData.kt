/*
 * Pairs a token string with an ApiUser that stays null when its key is absent.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("token") val token: String = "",
    @SerializedName("user")  val user: ApiUser? = null
)
