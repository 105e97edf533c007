/*
 * Body for a password change, sent under the snake_case keys set by SerializedName, with a
 * separate confirmation field.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("current_password") val currentPassword: String,
    @SerializedName("new_password") val newPassword: String,
    @SerializedName("confirm_password") val confirmPassword: String
)
