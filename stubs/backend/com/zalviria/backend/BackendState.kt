/*
 * Stand-in for the app's backend (part of the backend replacement): the records it keeps and the
 * in-memory state that holds them, loaded from one seed file (seed.json) and changed only by the
 * rules in BackendServer. Field names map to the API's snake_case JSON names.
 */
package com.zalviria.backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class Hub(var id: Int = 0, var slug: String = "", var name: String = "", var imageUrl: String = "", var subtitle: String = "")

class Game(
    var id: Int = 0, var hubId: Int = 0, var name: String = "", var imageUrl: String = "", var type: String = "",
    var isActive: Boolean = true, var activePlayers: Int = 0, var rulesText: String = ""
)

/** One taken slot; user_id 0 is a player without an account here. */
class Participant(
    var userId: Int = 0, var username: String = "", var inGameName: String = "", var slotNumber: Int = 0,
    var kills: Int = 0, var placement: Int = 0, var prizeWon: Double = 0.0
)

class Match(
    var id: Int = 0, var gameId: Int = 0, var eventName: String = "", var matchSchedule: String = "",
    var totalPlayers: Int = 0, var winPrize: Double = 0.0, var entryFee: Double = 0.0, var perKillPrize: Double = 0.0,
    var matchType: String = "Paid", var matchMode: String = "Solo", var status: String = "UPCOMING",
    var roomId: String? = null, var roomPassword: String? = null, var mapType: String? = null,
    var youtubeUrl: String? = null, var bannerImageUrl: String? = null, var versionType: String? = "TPP",
    var rulesText: String = "", var prizeDistribution: String = "",
    var participants: MutableList<Participant> = mutableListOf()
)

class User(
    var id: Int = 0, var userCode: String = "", var username: String = "", var email: String = "", var phone: String = "",
    var password: String = "", var avatar: String = "", var firstName: String = "", var lastName: String = "",
    var gameUid: String = "", var balance: Double = 0.0, var winnings: Double = 0.0, var referralCode: String = "",
    var referredBy: String? = null, var totalMatches: Int = 0, var matchesWon: Int = 0, var kills: Int = 0,
    var totalWon: Double = 0.0, var isVerified: Boolean = false, var isBanned: Boolean = false,
    var banReason: String = "", var createdAt: String = "", var fcmToken: String = ""
)

class Txn(
    var id: Int = 0, var orderNo: String = "", var userId: Int = 0, var amount: Double = 0.0, var type: String = "",
    var status: String = "", var method: String = "", var transactionNo: String = "", var description: String = "",
    var createdAt: String = ""
)

class Notice(
    var id: Int = 0, var userId: Int = 0, var title: String = "", var message: String = "", var linkUrl: String? = null,
    var type: String = "general", var isRead: Boolean = false, var createdAt: String = ""
)

class Challenge(
    var id: Int = 0, var challengeNo: String = "", var game: String = "", var createdBy: Int = 0,
    var creatorName: String = "", var acceptedBy: Int? = null, var acceptorName: String = "", var amount: Double = 0.0,
    var status: String = "OPEN", var createdAt: String = ""
)

class Banner(var id: Int = 0, var title: String = "", var imageUrl: String = "", var linkUrl: String = "", var isActive: Boolean = true)

class CoinPack(
    var id: Int = 0, var coins: Int = 0, var amountInr: Double = 0.0, var bonusCoins: Int = 0, var title: String = "",
    var subtitle: String = "", var badge: String? = null
)

/** A coin-pack order; credited turns true once its coins are in the balance. */
class Order(var orderId: String = "", var userId: Int = 0, var packId: Int = 0, var amount: Double = 0.0,
            var coins: Int = 0, var status: String = "PENDING", var credited: Boolean = false)

class BackendState(
    var gameHubs: MutableList<Hub> = mutableListOf(),
    var games: MutableList<Game> = mutableListOf(),
    var matches: MutableList<Match> = mutableListOf(),
    var users: MutableList<User> = mutableListOf(),
    var transactions: MutableList<Txn> = mutableListOf(),
    var notifications: MutableList<Notice> = mutableListOf(),
    var challenges: MutableList<Challenge> = mutableListOf(),
    var banners: MutableList<Banner> = mutableListOf(),
    var offerBanners: MutableList<Banner> = mutableListOf(),
    var announcements: MutableList<JsonObject> = mutableListOf(),
    /** Every value is text, as the app reads them. Tests may change them (maintenance, versions, ads). */
    var settings: MutableMap<String, String> = linkedMapOf(),
    var appDeveloper: MutableMap<String, String> = linkedMapOf(),
    var coinPacks: MutableList<CoinPack> = mutableListOf(),
    var redeemTiers: MutableList<JsonObject> = mutableListOf(),
    /** Keyed by slot ("join", "confirm"), served as they are. */
    var customVideoAds: MutableMap<String, JsonObject> = linkedMapOf(),
) {
    /** Bearer token to user id; tokens live until reset. */
    @Transient val tokens: MutableMap<String, Int> = mutableMapOf()
    @Transient val orders: MutableMap<String, Order> = linkedMapOf()

    fun user(id: Int): User? = users.find { it.id == id }
    fun game(id: Int): Game? = games.find { it.id == id }

    fun nextTxnId() = (transactions.maxOfOrNull { it.id } ?: 0) + 1

    fun addTxn(user: User, amount: Double, type: String, status: String, method: String, ref: String, description: String): Txn {
        val id = nextTxnId()
        return Txn(id, (50000 + id).toString(), user.id, amount, type, status, method, ref, description, now())
            .also { transactions += it }
    }

    fun notify(user: User, title: String, message: String, type: String) {
        notifications += Notice((notifications.maxOfOrNull { it.id } ?: 0) + 1, user.id, title, message, null, type, false, now())
    }

    companion object {
        /** snake_case names for the seed and for every record the API sends. */
        val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeNulls()
            .create()

        private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        fun now(): String = LocalDateTime.now(ZoneId.of("Asia/Kolkata")).format(stamp)

        /** System property backend.seed, else stubs/backend/seed.json under the working dir, else the class path. */
        fun load(): BackendState {
            val file = File(System.getProperty("backend.seed") ?: "stubs/backend/seed.json")
            val text = if (file.isFile) file.readText()
            else BackendState::class.java.getResource("/seed.json")?.readText()
                ?: error("Seed not found: ${file.absolutePath} (set -Dbackend.seed)")
            return gson.fromJson(text, BackendState::class.java)
        }
    }
}
