/*
 * Billing stand-in: the payment gateway that the backend asks whether an order was paid. No gateway
 * can be reached here, so it answers UNPAID for every order. Only test code may add an order id to
 * paidOrderIds; no endpoint, setting or server code path adds to it (reset() only clears it).
 */
package com.zalviria.backend

import java.util.concurrent.ConcurrentHashMap

object PaymentGatewayStandIn {
    /** Orders the gateway reports as paid. Test code only. */
    val paidOrderIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun isPaid(orderId: String): Boolean = orderId in paidOrderIds
}
