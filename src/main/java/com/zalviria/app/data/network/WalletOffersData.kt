/*
 * Payload of the wallet offers call, holding the coin_packs and redeem_tiers lists.
 */
package com.zalviria.app.data.network

import com.google.gson.annotations.SerializedName

data class WalletOffersData(
    @SerializedName("coin_packs") val coinPacks: List<ApiCoinPack> = emptyList(),
    @SerializedName("redeem_tiers") val redeemTiers: List<ApiRedeemTier> = emptyList()
)
