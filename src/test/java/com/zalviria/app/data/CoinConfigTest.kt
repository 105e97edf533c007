/*
 * Checks the platform fee, the net after the fee, and the grouped whole-number coin text in
 * CoinConfig.
 */
package com.zalviria.app.data

import org.junit.Assert.assertEquals
import org.junit.Test

class CoinConfigTest {

    @Test
    fun feeIsTenPercentFlooredToCents() {
        assertEquals(10.0, CoinConfig.platformFee(100.0), 0.0)
        assertEquals(7.5, CoinConfig.platformFee(75.0), 0.0)
        // 10% of 12.345 is 1.2345, floored to 1.23. The net, 12.345 − 1.23 = 11.115, keeps its
        // fraction, so only the fee is floored.
        assertEquals(1.23, CoinConfig.platformFee(12.345), 1e-9)
        assertEquals(90.0, CoinConfig.netAfterFee(100.0), 0.0)
        assertEquals(11.115, CoinConfig.netAfterFee(12.345), 1e-9)
    }

    @Test
    fun formatCoinsGroupsAndRounds() {
        assertEquals("1,235", CoinConfig.formatCoins(1234.6))
        assertEquals("1,234,567", CoinConfig.formatCoins(1234567.0))
        assertEquals("999", CoinConfig.formatCoins(999.4))
        // 2.5 gives 3, so halves round up rather than to even.
        assertEquals("3", CoinConfig.formatCoins(2.5))
        assertEquals("0", CoinConfig.formatCoins(0.0))
    }
}
