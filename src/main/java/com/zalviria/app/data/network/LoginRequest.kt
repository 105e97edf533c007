/*
 * JSON body of the login call, carrying phone number and password.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("password") val password: String
)
