/*
 * Stand-in for the app's backend (part of the backend replacement): the 31 endpoints of
 * data/network/ApiService.kt that AppRepository calls, each with the rules a real backend applies
 * (auth by bearer token, slots and entry fees, wallet, payments through the billing stand-in,
 * redeem with the platform fee). Handlers return the data of the {success, message, data}
 * envelope or throw ApiError for a 4xx answer.
 */
package com.zalviria.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.zalviria.app.data.CoinConfig
import java.net.URLDecoder
import java.util.UUID

class ApiError(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

class Reply(val data: Any?, val message: String = "")

class Route(val method: String, path: String, val handle: (Call) -> Reply) {
    val pattern = Regex(path.replace("{id}", "(\\d+)"))
}

/** One request: path ids, query, JSON body and the caller behind the bearer token. */
class Call(private val exchange: HttpExchange, private val ids: List<String>, val state: BackendState) {
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
    private val body: JsonObject by lazy {
        val text = exchange.requestBody.readBytes().decodeToString()
        if (text.isBlank()) JsonObject()
        else JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "The body must be a JSON object")
    }
    val baseUrl: String get() = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1")
    val id: Int get() = ids[0].toInt()

    private fun field(name: String): JsonElement? = body.get(name)?.takeUnless { it.isJsonNull }
    fun str(name: String): String = field(name)?.asString.orEmpty()
    fun num(name: String): Double? = field(name)?.let { runCatching { it.asDouble }.getOrNull() }
    fun ints(name: String): List<Int>? = field(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }
    fun strings(name: String): List<String> = field(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
    fun has(name: String) = field(name) != null
    fun queryInt(name: String): Int? = query[name]?.toIntOrNull()

    /** The caller; 401 when the Authorization header is missing or names no live token. */
    val user: User by lazy {
        val header = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        if (!header.startsWith("Bearer ") || header.length <= 7) fail(401, "Unauthenticated: please log in")
        val userId = state.tokens[header.removePrefix("Bearer ").trim()] ?: fail(401, "Session expired: please log in again")
        state.user(userId) ?: fail(401, "Session expired: please log in again")
    }
}

private val gson = BackendState.gson
private fun tree(record: Any): JsonObject = gson.toJsonTree(record).asJsonObject

private fun userJson(u: User) = tree(u).apply {
    remove("password"); remove("fcm_token")
    addProperty("total_coins", u.balance + u.winnings)
}

private fun auth(s: BackendState, u: User): Map<String, Any> {
    val token = UUID.randomUUID().toString().replace("-", "")
    s.tokens[token] = u.id
    return mapOf("token" to token, "user" to userJson(u))
}

/** Room details and the viewer's own name go only to a viewer who holds a slot. */
private fun matchJson(s: BackendState, m: Match, viewer: User?) = tree(m).apply {
    val mine = m.participants.filter { viewer != null && it.userId == viewer.id }.sortedBy { it.slotNumber }
    addProperty("game_name", s.game(m.gameId)?.name.orEmpty())
    addProperty("joined_players", m.participants.size)
    add("taken_slots", gson.toJsonTree(m.participants.map { it.slotNumber }.sorted()))
    addProperty("rules_text", m.rulesText.ifBlank { s.game(m.gameId)?.rulesText.orEmpty() })
    addProperty("is_joined", mine.isNotEmpty())
    addProperty("my_in_game_name", mine.firstOrNull()?.inGameName)
    if (mine.isEmpty()) { addProperty("room_id", null as String?); addProperty("room_password", null as String?) }
}

/** PaginatedData: the page's items under "data", plus the paging numbers. */
private fun page(c: Call, items: List<Any>): Map<String, Any> {
    val perPage = (c.queryInt("per_page") ?: 20).coerceIn(1, 100)
    val page = (c.queryInt("page") ?: 1).coerceAtLeast(1)
    return mapOf(
        "data" to items.drop((page - 1) * perPage).take(perPage), "current_page" to page, "per_page" to perPage,
        "total" to items.size, "last_page" to maxOf(1, (items.size + perPage - 1) / perPage)
    )
}

private fun findMatch(c: Call) = c.state.matches.find { it.id == c.id } ?: fail(404, "Match not found")

/** Duo is checked before squad, as the app's MatchDisplay.maxJoinSlots does. */
private fun maxSlots(m: Match) = when {
    m.matchMode.contains("duo", true) -> 2
    m.matchMode.contains("squad", true) -> 4
    else -> 1
}

private fun join(c: Call): Reply {
    val s = c.state
    val u = c.user
    val m = findMatch(c)
    if (m.status != "UPCOMING") fail(400, "This match is not open for joining")
    if (m.participants.any { it.userId == u.id }) fail(400, "You have already joined this match")
    val players = c.strings("players").map { it.trim() }.filter { it.isNotEmpty() }
    val taken = m.participants.map { it.slotNumber }.toSet()
    val asked = c.ints("slot_numbers")?.takeIf { it.isNotEmpty() } ?: c.num("slot_number")?.let { listOf(it.toInt()) }
    val slots = asked ?: (1..m.totalPlayers).filter { it !in taken }.take(maxOf(1, players.size)).also {
        if (it.size < maxOf(1, players.size)) fail(400, "This match is full")
    }
    if (slots.size > maxSlots(m)) fail(400, "A ${m.matchMode} match allows at most ${maxSlots(m)} slot(s) per player")
    if (slots.distinct().size != slots.size) fail(400, "Each slot can be chosen once")
    slots.firstOrNull { it !in 1..m.totalPlayers }?.let { fail(400, "Slot $it does not exist in this match") }
    slots.firstOrNull { it in taken }?.let { fail(400, "Slot $it is already taken") }
    val fee = m.entryFee * slots.size
    if (u.balance + u.winnings < fee) {
        fail(400, "Insufficient coins: this entry needs ${fee.toInt()} coins, you have ${(u.balance + u.winnings).toInt()}")
    }
    val fromBalance = minOf(u.balance, fee)
    u.balance -= fromBalance
    u.winnings -= fee - fromBalance
    val primary = c.str("in_game_name").trim().ifEmpty { players.firstOrNull() ?: u.username }
    slots.forEachIndexed { i, slot -> m.participants += Participant(u.id, u.username, players.getOrNull(i) ?: primary, slot) }
    u.totalMatches += 1
    val list = slots.joinToString(", ")
    if (fee > 0) s.addTxn(u, fee, "ENTRY_FEE", "COMPLETE", "Wallet", "ENT-${m.id}", "Entry fee for match #${m.id} (slot $list)")
    s.notify(u, "Match joined", "You joined ${m.eventName} #${m.id} in slot $list.", "match")
    return Reply(mapOf("slots" to slots, "balance" to u.balance, "winnings" to u.winnings), "Joined match successfully")
}

private fun verifyPayment(c: Call): Reply {
    val s = c.state
    val u = c.user
    val order = s.orders[c.str("order_id").trim()]?.takeIf { it.userId == u.id } ?: fail(404, "Order not found")
    // client_success is only the app's claim; the gateway decides.
    val firstTime = !order.credited
    if (firstTime) {
        if (!PaymentGatewayStandIn.isPaid(order.orderId)) fail(400, "Payment not completed for order ${order.orderId}")
        order.status = "PAID"
        order.credited = true
        u.balance += order.coins
        s.addTxn(u, order.coins.toDouble(), "DEPOSIT", "COMPLETE", "UPI", order.orderId, "Coin pack purchase: ${order.coins} coins")
        s.notify(u, "Coins added", "${order.coins} coins were added to your balance.", "wallet")
    }
    return Reply(
        mapOf("status" to order.status, "activated" to true, "coins" to order.coins, "balance" to u.balance, "winnings" to u.winnings),
        if (firstTime) "Payment verified: ${order.coins} coins added" else "Payment already verified"
    )
}

private fun withdraw(c: Call): Reply {
    val s = c.state
    val u = c.user
    val amount = c.num("amount") ?: 0.0
    if (amount < CoinConfig.MIN_REDEEM_COINS) fail(400, "Minimum redeem is ${CoinConfig.MIN_REDEEM_COINS.toInt()} coins")
    if (amount > u.winnings) fail(400, "Insufficient winnings: you can redeem up to ${u.winnings.toInt()} coins")
    val fee = CoinConfig.platformFee(amount)
    val net = CoinConfig.netAfterFee(amount)
    u.winnings -= amount
    val method = c.str("method").ifBlank { "UPI" }
    s.addTxn(u, amount, "WITHDRAWAL", "PENDING", method, "WDR-${s.nextTxnId()}",
        "Redeem to ${c.str("details")}: fee $fee, payout $net")
    return Reply(
        mapOf("amount" to amount, "platform_fee" to fee, "net_amount" to net, "balance" to u.balance, "winnings" to u.winnings),
        "Withdrawal request submitted"
    )
}

private fun leaderboard(c: Call): Reply {
    val key: (User) -> Double = when (c.query["type"]) {
        "wins" -> { u -> u.matchesWon.toDouble() }
        "kills" -> { u -> u.kills.toDouble() }
        else -> { u -> u.totalWon }
    }
    val limit = (c.queryInt("limit") ?: 20).coerceIn(1, 100)
    return Reply(c.state.users.sortedByDescending(key).take(limit).mapIndexed { i, u ->
        mapOf(
            "rank" to i + 1, "username" to u.username, "avatar" to u.avatar, "wins" to u.matchesWon,
            "losses" to maxOf(0, u.totalMatches - u.matchesWon), "earnings" to u.totalWon,
            "total_kills" to u.kills, "kills" to u.kills
        )
    })
}

val routes: List<Route> = listOf(
    // ── Authentication ──
    Route("POST", "api/auth/register") { c ->
        val s = c.state
        val username = c.str("username").trim()
        val phone = c.str("phone").trim()
        if (username.isEmpty() || phone.isEmpty() || c.str("password").isEmpty()) {
            fail(400, "Username, phone and password are required")
        }
        if (s.users.any { it.phone == phone }) fail(400, "This phone number is already registered")
        if (s.users.any { it.username.equals(username, true) }) fail(400, "This username is already taken")
        val id = (s.users.maxOfOrNull { it.id } ?: 0) + 1
        val user = User(
            id = id, userCode = "CZ${10000 + id}", username = username, email = c.str("email").trim(), phone = phone,
            password = c.str("password"), firstName = c.str("first_name").trim(), lastName = c.str("last_name").trim(),
            referralCode = username.filter(Char::isLetterOrDigit).take(6).uppercase() + id,
            referredBy = c.str("referral_code").trim().ifEmpty { null }, createdAt = BackendState.now()
        )
        s.users += user
        Reply(auth(s, user), "Registration successful")
    },
    Route("POST", "api/auth/login") { c ->
        val user = c.state.users.find { it.phone == c.str("phone").trim() && it.password == c.str("password") }
            ?: fail(401, "Invalid phone number or password")
        Reply(auth(c.state, user), "Login successful")
    },
    Route("POST", "api/auth/user-change-password") { c ->
        val u = c.user
        if (c.str("current_password") != u.password) fail(400, "Current password is incorrect")
        if (c.str("new_password").isEmpty()) fail(400, "New password is required")
        if (c.str("new_password") != c.str("confirm_password")) fail(400, "New password and confirmation do not match")
        u.password = c.str("new_password")
        Reply(null, "Password changed successfully")
    },
    // ── Games & hubs ──
    Route("GET", "api/game-hubs") { c ->
        Reply(c.state.gameHubs.map { h ->
            tree(h).apply { addProperty("games_count", c.state.games.count { it.hubId == h.id && it.isActive }) }
        })
    },
    Route("GET", "api/games") { c ->
        val s = c.state
        val hubId = c.queryInt("hub_id") ?: c.query["hub_slug"]?.let { slug -> s.gameHubs.find { it.slug == slug }?.id ?: -1 }
        val activeOnly = c.query["active"] == "1"
        Reply(s.games.filter { (hubId == null || it.hubId == hubId) && (!activeOnly || it.isActive) }.map { g ->
            tree(g).apply { addProperty("total_matches", s.matches.count { it.gameId == g.id && it.status in setOf("UPCOMING", "LIVE") }) }
        })
    },
    // ── Matches ──
    Route("GET", "api/matches") { c ->
        val gameId = c.queryInt("game_id")
        val status = c.query["status"]?.uppercase()?.ifBlank { null }
        Reply(page(c, c.state.matches.filter { (gameId == null || it.gameId == gameId) && (status == null || it.status == status) }
            .sortedBy { it.matchSchedule }.map { matchJson(c.state, it, null) }))
    },
    Route("GET", "api/matches/my-contests") { c ->
        val u = c.user
        Reply(c.state.matches.filter { m -> m.participants.any { it.userId == u.id } }
            .sortedByDescending { it.matchSchedule }.map { matchJson(c.state, it, u) })
    },
    Route("GET", "api/matches/results") { c ->
        val gameId = c.queryInt("game_id")
        Reply(c.state.matches.filter { it.status == "COMPLETED" && (gameId == null || it.gameId == gameId) }
            .sortedByDescending { it.matchSchedule }.map { m ->
                mapOf(
                    "id" to m.id, "game_name" to c.state.game(m.gameId)?.name.orEmpty(), "event_name" to m.eventName,
                    "match_mode" to m.matchMode, "match_schedule" to m.matchSchedule, "win_prize" to m.winPrize,
                    "winners" to m.participants.filter { it.placement > 0 }.sortedBy { it.placement }
                )
            })
    },
    Route("GET", "api/matches/{id}") { c -> Reply(matchJson(c.state, findMatch(c), c.user)) },
    Route("POST", "api/matches/{id}/join", ::join),
    Route("POST", "api/matches/{id}/update-in-game-name") { c ->
        val u = c.user
        val mine = findMatch(c).participants.filter { it.userId == u.id }.minByOrNull { it.slotNumber }
            ?: fail(400, "You have not joined this match")
        val name = c.str("in_game_name").trim().ifEmpty { fail(400, "In-game name is required") }
        mine.inGameName = name
        Reply(mapOf("in_game_name" to name), "In-game name updated")
    },
    // ── Challenges ──
    Route("GET", "api/challenges") { c ->
        val status = c.query["status"]?.uppercase()?.ifBlank { null }
        Reply(page(c, c.state.challenges.filter { status == null || it.status == status }.sortedByDescending { it.id }))
    },
    Route("POST", "api/challenges") { c ->
        val u = c.user
        val amount = c.num("amount") ?: 0.0
        if (c.str("game").isBlank() || amount <= 0) fail(400, "A game and a positive amount are required")
        val id = (c.state.challenges.maxOfOrNull { it.id } ?: 0) + 1
        val challenge = Challenge(id, "No_$id", c.str("game").trim(), u.id, u.username, null, "", amount, "OPEN", BackendState.now())
        c.state.challenges += challenge
        Reply(challenge, "Challenge created")
    },
    Route("POST", "api/challenges/{id}/accept") { c ->
        val u = c.user
        val ch = c.state.challenges.find { it.id == c.id } ?: fail(404, "Challenge not found")
        if (ch.createdBy == u.id) fail(400, "You cannot accept your own challenge")
        if (ch.status != "OPEN") fail(400, "This challenge is no longer open")
        ch.status = "ACTIVE"
        ch.acceptedBy = u.id
        ch.acceptorName = u.username
        Reply(ch, "Challenge accepted")
    },
    // ── Wallet & payments ──
    Route("GET", "api/wallet/balance") { c -> Reply(mapOf("balance" to c.user.balance, "winnings" to c.user.winnings)) },
    Route("GET", "api/wallet-offers") { c ->
        Reply(mapOf(
            "coin_packs" to c.state.coinPacks.map { p -> tree(p).apply { addProperty("total_coins", p.coins + p.bonusCoins) } },
            "redeem_tiers" to c.state.redeemTiers
        ))
    },
    Route("POST", "api/payments/create-payment") { c ->
        val u = c.user
        val pack = c.state.coinPacks.find { it.id.toString() == c.str("pack_id").trim() } ?: fail(400, "Unknown coin pack")
        val orderId = "ORD" + UUID.randomUUID().toString().take(8).uppercase()
        val coins = pack.coins + pack.bonusCoins
        c.state.orders[orderId] = Order(orderId, u.id, pack.id, pack.amountInr, coins)
        Reply(mapOf("paymentUrl" to "${c.baseUrl}/pay/$orderId", "orderId" to orderId, "amount" to pack.amountInr, "coins" to coins),
            "Payment created")
    },
    Route("POST", "api/payments/verify-payment", ::verifyPayment),
    Route("POST", "api/withdrawals", ::withdraw),
    Route("GET", "api/transactions") { c ->
        val u = c.user
        Reply(page(c, c.state.transactions.filter { it.userId == u.id }.sortedByDescending { it.id }))
    },
    // ── Content & settings ──
    Route("GET", "api/banners") { c -> Reply(c.state.banners.filter { c.query["active"] != "1" || it.isActive }) },
    Route("GET", "api/offer-banners") { c -> Reply(c.state.offerBanners.filter { it.isActive }) },
    Route("GET", "api/announcements") { c -> Reply(c.state.announcements) },
    Route("GET", "api/leaderboard", ::leaderboard),
    Route("GET", "api/settings") { c -> Reply(c.state.settings) },
    Route("GET", "api/appdeveloper") { c -> Reply(c.state.appDeveloper) },
    Route("GET", "api/custom-video-ads") { c ->
        // A video path on this server is sent as a full URL the player can open.
        Reply(c.state.customVideoAds.mapValues { (_, ad) ->
            ad.deepCopy().apply {
                val url = get("video_url")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                if (url.startsWith("/")) addProperty("video_url", c.baseUrl + url)
            }
        })
    },
    // ── User ──
    Route("GET", "api/users/{id}") { c ->
        if (c.user.id != c.id) fail(403, "You can only view your own profile")
        Reply(userJson(c.user))
    },
    Route("PUT", "api/users/{id}") { c ->
        val u = c.user
        if (u.id != c.id) fail(403, "You can only edit your own profile")
        if (c.has("first_name")) u.firstName = c.str("first_name").trim()
        if (c.has("last_name")) u.lastName = c.str("last_name").trim()
        Reply(userJson(u), "Profile updated")
    },
    Route("POST", "api/users/fcm-token") { c ->
        val u = c.user
        u.fcmToken = c.str("fcm_token").trim().ifEmpty { fail(400, "fcm_token is required") }
        Reply(null, "Device token saved")
    },
    Route("GET", "api/notifications") { c ->
        val u = c.user
        Reply(page(c, c.state.notifications.filter { it.userId == u.id }.sortedByDescending { it.id }))
    },
)
