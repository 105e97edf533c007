/*
 * JSON body carrying a new in-game name under the key in_game_name.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class UpdateMatchInGameNameRequest(
    @SerializedName("in_game_name") val inGameName: String
)
