/*
 * Coin constants and fee arithmetic; netAfterFee builds on platformFee.
 */
package com.zalviria.app.data

/** App coin economy: 100 coins = ₹1, platform fee of 10%. */
object CoinConfig {
    val ADD_COIN_PACKS = listOf(10, 20, 40, 50, 100, 200, 400)
    const val PLATFORM_FEE_RATE = 0.1
    const val MIN_REDEEM_COINS = 75.0

    /**
     * Truncates to two decimals: 12.345 gives floor(123.45) / 100 = 1.23, so netAfterFee yields
     * 11.115.
     */
    fun platformFee(amount: Double): Double =
        kotlin.math.floor(amount * PLATFORM_FEE_RATE * 100) / 100

    fun netAfterFee(amount: Double): Double = amount - platformFee(amount)

    fun formatCoins(amount: Double): String = String.format("%,.0f", amount)
}
