/*
 * JSON body of the registration call. Gson writes each field under its SerializedName, so the
 * snake_case keys, not the Kotlin names, form the wire format.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("username") val username: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("password") val password: String,
    @SerializedName("email") val email: String,
    @SerializedName("referral_code") val referralCode: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String
)
