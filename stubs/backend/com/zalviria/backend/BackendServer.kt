/*
 * Stand-in for the app's backend REST API (data/network/ApiService.kt), which can't be had: the
 * backend replacement. A small HTTP server (the JDK's HttpServer) that answers the endpoints in
 * Routes.kt with the {success, message, data} envelope over in-memory state seeded from seed.json,
 * and serves a tiny page at /pay/<orderId> for the payment URL. It runs on its own
 * (-Dbackend.host, default 127.0.0.1; -Dbackend.port, default 8080) or from tests: start(host, 0),
 * baseUrl, reset() back to the seed, and state to read or change (settings, users, ads).
 * All its threads are daemons, so a test run leaves nothing behind.
 */
package com.zalviria.backend

import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class BackendServer private constructor(private val server: HttpServer) {

    /** The live state; reset() swaps in a fresh copy of the seed. */
    @Volatile
    var state: BackendState = BackendState.load()
        private set

    val port: Int get() = server.address.port

    /** With the trailing slash, as Retrofit wants it. */
    val baseUrl: String get() = "http://${server.address.hostString}:$port/"

    fun reset() = synchronized(this) {
        state = BackendState.load()
        PaymentGatewayStandIn.paidOrderIds.clear()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trim('/')
            if (exchange.requestMethod == "GET" && path.startsWith("pay/")) {
                send(exchange, 200, "text/html; charset=utf-8", payPage(path.removePrefix("pay/")))
                return
            }
            val (code, json) = synchronized(this) { dispatch(exchange, path) }
            send(exchange, code, "application/json; charset=utf-8", json)
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(exchange: HttpExchange, path: String): Pair<Int, String> = try {
        val (route, match) = routes.firstNotNullOfOrNull { r ->
            r.pattern.matchEntire(path)?.takeIf { r.method == exchange.requestMethod }?.let { r to it }
        } ?: fail(404, "Not found: ${exchange.requestMethod} /$path")
        val reply = route.handle(Call(exchange, match.groupValues.drop(1), state))
        200 to envelope(true, reply.message, reply.data)
    } catch (e: ApiError) {
        e.code to envelope(false, e.message.orEmpty(), null)
    } catch (e: JsonParseException) {
        400 to envelope(false, "Malformed JSON body", null)
    } catch (e: Exception) {
        500 to envelope(false, "Internal server error: ${e.message}", null)
    }

    private fun envelope(success: Boolean, message: String, data: Any?): String =
        BackendState.gson.toJson(
            if (success) mapOf("success" to true, "message" to message, "data" to data)
            else mapOf("success" to false, "message" to message)
        )

    /** The payment page: the gateway behind it can't be reached here, so the order stays unpaid. */
    private fun payPage(orderId: String): String {
        val order = synchronized(this) { state.orders[orderId] }
            ?: return "<html><body><p>Unknown order.</p></body></html>"
        return """<html><body style="font-family:sans-serif;padding:24px">
            |<h2>Pay ₹${order.amount.toInt()} for ${order.coins} coins</h2>
            |<p>Order ${order.orderId}: ${order.status}.</p>
            |<p>The payment gateway is not reachable from here, so this order stays unpaid.</p>
            |<p><a href="clashyzone://payment-complete?status=cancelled&order_id=${order.orderId}">Back to the app</a></p>
            |</body></html>""".trimMargin()
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Binds host:port (port 0 picks a free one) and starts serving. */
        fun start(host: String = "127.0.0.1", port: Int = 8080): BackendServer {
            val http = HttpServer.create(InetSocketAddress(host, port), 0)
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-http").apply { isDaemon = true } }
            val backend = BackendServer(http)
            http.createContext("/") { backend.handle(it) }
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread { http.start() }.apply { isDaemon = true; start(); join() }
            return backend
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(
                System.getProperty("backend.host") ?: "127.0.0.1",
                (System.getProperty("backend.port") ?: "8080").toInt()
            )
            println("Backend replacement serving at ${server.baseUrl}")
            CountDownLatch(1).await()
        }
    }
}
