package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

/** acceptedBy is null while nobody has accepted. */
data class ApiChallenge(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("challenge_no") val challengeNo: String = "",
    @SerializedName("game") val game: String = "",
    @SerializedName("creator_name") val creatorName: String = "",
    @SerializedName("created_by") val createdBy: Int = 0,
    @SerializedName("acceptor_name") val acceptorName: String = "",
    @SerializedName("accepted_by") val acceptedBy: Int? = null,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("status") val status: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
