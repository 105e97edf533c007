/*
 * JSON body carrying a user's first and last name for an update.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String
)
