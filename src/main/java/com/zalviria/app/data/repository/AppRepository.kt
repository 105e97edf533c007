/*
 * Converts network response models into the app's domain models and wraps every server call behind
 * suspend methods that return a Result. Each public method of AppRepository sends one request
 * through the shared ApiService. It accepts the response only when the HTTP call succeeded and the
 * body's success flag is true; some calls also require non-null data. The accepted payload goes
 * through one of the top-level mapping functions, or inline mapping, and is returned as
 * Result.success. Any other outcome, including a thrown exception, becomes Result.failure, with
 * the server message preferred over ApiHelper.parseError. Methods that need a login take a raw
 * token, which authHeader turns into a Bearer header; the class keeps no other state, so calls can
 * be made in any order.
 */
package com.zalviria.app.data.repository

import com.zalviria.app.data.model.Announcement
import com.zalviria.app.data.model.AppDeveloperInfo
import com.zalviria.app.data.model.AppNotification
import com.zalviria.app.data.model.Challenge
import com.zalviria.app.data.model.ChallengeStatus
import com.zalviria.app.data.model.CoinPackOffer
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.data.model.Game
import com.zalviria.app.data.model.GameHub
import com.zalviria.app.data.model.HomeBanner
import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchParticipant
import com.zalviria.app.data.model.MatchResult
import com.zalviria.app.data.model.MatchResultWinner
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.data.model.RedeemTierOffer
import com.zalviria.app.data.model.Transaction
import com.zalviria.app.data.model.TransactionStatus
import com.zalviria.app.data.model.TransactionType
import com.zalviria.app.data.model.User
import com.zalviria.app.data.network.ApiChallenge
import com.zalviria.app.data.network.ApiCreatePaymentData
import com.zalviria.app.data.network.ApiGame
import com.zalviria.app.data.network.ApiHelper
import com.zalviria.app.data.network.ApiLeaderboard
import com.zalviria.app.data.network.ApiMatch
import com.zalviria.app.data.network.ApiMatchResult
import com.zalviria.app.data.network.ApiNotification
import com.zalviria.app.data.network.ApiService
import com.zalviria.app.data.network.ApiTransaction
import com.zalviria.app.data.network.ApiUser
import com.zalviria.app.data.network.ApiVerifyPaymentData
import com.zalviria.app.data.network.ApiWithdrawData
import com.zalviria.app.data.network.AuthData
import com.zalviria.app.data.network.ChangePasswordRequest
import com.zalviria.app.data.network.CreateChallengeRequest
import com.zalviria.app.data.network.CreatePaymentRequest
import com.zalviria.app.data.network.JoinMatchRequest
import com.zalviria.app.data.network.LoginRequest
import com.zalviria.app.data.network.RegisterRequest
import com.zalviria.app.data.network.RetrofitClient
import com.zalviria.app.data.network.UpdateMatchInGameNameRequest
import com.zalviria.app.data.network.UpdateUserRequest
import com.zalviria.app.data.network.VerifyPaymentRequest
import com.zalviria.app.data.network.WithdrawRequestBody

/**
 * Turns the numeric id into a string and replaces a missing hubId with an empty string, so Game
 * never holds a null hub reference.
 */
fun ApiGame.toGame() = Game(
    id = id.toString(),
    hubId = hubId?.toString() ?: "",
    name = name,
    imageUrl = imageUrl,
    type = type,
    isActive = isActive,
    totalMatches = totalMatches,
    activePlayers = activePlayers,
    rulesText = rulesText
)

/**
 * Normalizes the mode through normalizeMatchMode, so " SQUAD " becomes "Squad", "Clash" stays
 * "Clash" and a blank mode becomes "Solo". It also trims each winner's in-game name and keeps the
 * winners in server order.
 */
fun ApiMatchResult.toMatchResult() = MatchResult(
    id = id.toString(),
    gameName = gameName,
    eventName = eventName,
    matchMode = matchMode.normalizeMatchMode(),
    matchSchedule = matchSchedule,
    winPrize = winPrize,
    winners = winners.map { winner ->
        MatchResultWinner(
            username = winner.username,
            inGameName = winner.inGameName.trim(),
            prizeWon = winner.prizeWon,
            kills = winner.kills,
            placement = winner.placement
        )
    }
)

/**
 * Builds a Match whose nullable server fields are all replaced by non-null defaults, so screens
 * can read them without null checks.
 */
fun ApiMatch.toMatch(): Match {
    // The status is uppercased before the enum lookup, so "live" resolves to LIVE. Any name
    // valueOf cannot match, such as an empty string, throws and falls back to UPCOMING.
    val matchStatus = try { MatchStatus.valueOf(status.uppercase()) } catch (e: Exception) { MatchStatus.UPCOMING }
    // A null participant list becomes an empty one. Each participant with a missing slot gets slot
    // 0, and a null in-game name becomes an empty, trimmed string.
    val matchParticipants = (participants ?: emptyList()).map { participant ->
        MatchParticipant(
            username = participant.username,
            inGameName = (participant.inGameName ?: "").trim(),
            slotNumber = participant.slotNumber ?: 0,
            kills = participant.kills,
            placement = participant.placement,
            prizeWon = participant.prizeWon
        )
    }
    // Nullable room, map and URL fields become "". A null or blank versionType defaults to "TPP",
    // and the prize distribution text is trimmed.
    return Match(
        id = id.toString(),
        gameId = gameId.toString(),
        gameName = gameName,
        eventName = eventName,
        matchSchedule = matchSchedule,
        totalPlayers = totalPlayers,
        joinedPlayers = joinedPlayers,
        winPrize = winPrize,
        entryFee = entryFee,
        matchType = matchType,
        matchMode = matchMode.normalizeMatchMode(),
        status = matchStatus,
        roomId = roomId?: "",
        roomPassword = roomPassword?: "",
        mapType = mapType?: "",
        perKillPrize = perKillPrize,
        youtubeUrl = youtubeUrl?: "",
        bannerImageUrl = bannerImageUrl?: "",
        isJoined = isJoined,
        myInGameName = myInGameName ?: "",
        participants = matchParticipants,
        takenSlots = takenSlots ?: emptyList(),
        versionType = (versionType ?: "").ifBlank { "TPP" },
        rulesText = rulesText,
        prizeDistribution = (prizeDistribution ?: "").trim()
    )
}

// Maps known modes to their display form; unknown modes are kept trimmed, empty falls back to "Solo".
private fun String.normalizeMatchMode(): String =
    when (trim().lowercase()) {
        "solo" -> "Solo"
        "duo" -> "Duo"
        "squad" -> "Squad"
        else -> trim().ifEmpty { "Solo" }
    }

/**
 * Prefers the display names and falls back to the numeric ids. An empty creatorName shows
 * createdBy as a string, and an empty acceptorName shows acceptedBy, or "" when nobody accepted.
 * The status is not uppercased here, unlike toMatch, so it must equal an enum name exactly;
 * anything else becomes OPEN.
 */
fun ApiChallenge.toChallenge() = Challenge(
    id = id.toString(), challengeNo = challengeNo, game = game,
    createdBy = if (creatorName.isEmpty()) createdBy.toString() else creatorName,
    acceptedBy = acceptorName.ifEmpty { acceptedBy?.toString() ?: "" },
    amount = amount,
    status = try { ChallengeStatus.valueOf(status) } catch(e: Exception) { ChallengeStatus.OPEN },
    dateCreated = createdAt
)

/**
 * Type and status must match enum names exactly. An unrecognized type maps to DEPOSIT and an
 * unrecognized status maps to PENDING, because valueOf throws on an unknown name.
 */
fun ApiTransaction.toTransaction() = Transaction(
    id= id.toString(), orderNo= orderNo, userId= userId.toString(),
    amount= amount,
    type= try { TransactionType.valueOf(type) } catch(e: Exception) { TransactionType.DEPOSIT },
    status= try { TransactionStatus.valueOf(status) } catch(e: Exception) { TransactionStatus.PENDING },
    method= method, transactionNo= transactionNo,
    description= description,
    date= createdAt)

/**
 * Uses totalKills when it is positive and otherwise falls back to kills, so totalKills 0 with
 * kills 7 gives 7. A null avatar becomes "".
 */
fun ApiLeaderboard.toLeaderboardEntry() = LeaderboardEntry(
    rank = rank, username = username, avatar = avatar ?: "",
    wins = wins, losses = losses, earnings = earnings,
    kills = if (totalKills > 0) totalKills else kills
)

/**
 * Only linkUrl is nullable here and becomes "" when missing; the other fields are copied directly.
 */
fun ApiNotification.toNotification() = AppNotification(
    id= id.toString(), title= title, message= message,
    linkUrl= linkUrl ?: "", type= type, date= createdAt, isRead= isRead)

/**
 * A null or blank userCode falls back to the id string, so id 42 with userCode "  " gives "42".
 * Every other nullable text field becomes "" through orEmpty.
 */
fun ApiUser.toUser() = User(
    id= id.toString(),
    userCode = userCode?.takeIf { it.isNotBlank() } ?: id.toString(),
    username= username.orEmpty(),
    email= email.orEmpty(), phone= phone.orEmpty(), avatar= avatar.orEmpty(),
    firstName= firstName.orEmpty(), lastName= lastName.orEmpty(), gameUid= gameUid.orEmpty(),
    balance= balance, winnings= winnings,
    referralCode= referralCode.orEmpty(),
    referredBy= referredBy.orEmpty(),
    totalMatches= totalMatches, matchesWon= matchesWon,
    isVerified= isVerified, isBanned= isBanned,
    banReason= banReason.orEmpty(), joinedDate= createdAt.orEmpty()
)

/**
 * Stateless apart from the ApiService reference, so one instance can serve many callers. Each
 * method handles one request from start to finish and never reads results left by another method.
 */
class AppRepository {

    // Taken once at construction from the shared RetrofitClient instance, so every repository
    // instance uses the same service.
    private val api: ApiService = RetrofitClient.apiService

    // Adds the scheme only when it is missing, so "abc" becomes "Bearer abc" while "Bearer abc" is
    // sent unchanged. The prefix check is case-sensitive.
    private fun authHeader(token: String): String =
        if (token.startsWith("Bearer ")) token else "Bearer $token"

    // Returns the server's AuthData only when the HTTP status, the body's success flag and a
    // non-null data payload all agree.
    suspend fun login(phone: String, password: String): Result<AuthData> {
        return try {
            val response = api.login(LoginRequest(phone, password))
            val body = response.body()
            // All three checks are needed: a 2xx response can still carry success false, or
            // success true with no data.
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                // For a non-2xx response Retrofit's body() is null, so the message then comes from
                // ApiHelper.parseError, which reads the error response instead.
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // The caught exception is replaced by a new Exception that carries only its message,
            // with "Network error" when the message is null, so callers cannot inspect the
            // original exception type.
            Result.failure(Exception(e.message ?: "Network error"))
        }
    }

    // The optional profile fields default to empty strings rather than null, so the request always
    // carries all seven values.
    suspend fun register(
        username: String,
        phone: String,
        password: String,
        email: String = "",
        referral: String = "",
        firstName: String = "",
        lastName: String = ""
    ): Result<AuthData> {
        return try {
            // The arguments are positional, so their order must match the RegisterRequest
            // constructor exactly or values will land in the wrong fields.
            val response = api.register(
                RegisterRequest(username, phone, password, email, referral, firstName, lastName)
            )
            val body = response.body()
            // Uses the same three-way acceptance as login, because the caller needs the returned
            // AuthData.
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Rewraps failures like login does, with "Network error" as the fallback message.
            Result.failure(Exception(e.message ?: "Network error"))
        }
    }

    // Accepts a successful response even when data is null and returns an empty list instead of
    // failing.
    suspend fun getGameHubs(): Result<List<GameHub>> {
        return try {
            val response = api.getGameHubs()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // Maps each hub inline to GameHub, converting only the id to a string.
                Result.success(
                    (body.data ?: emptyList()).map {
                        GameHub(
                            id = it.id.toString(),
                            slug = it.slug,
                            name = it.name,
                            imageUrl = it.imageUrl,
                            subtitle = it.subtitle,
                            gamesCount = it.gamesCount
                        )
                    }
                )
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Passes the original exception through unchanged, unlike login and register, which
            // rewrap it.
            Result.failure(e)
        }
    }

    // Both filters are optional and passed straight to the service together with the constant 1.
    suspend fun getGames(hubId: Int? = null, hubSlug: String? = null): Result<List<Game>> {
        return try {
            val response = api.getGames(hubId, hubSlug, 1)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // Inactive games are also dropped on the client, so an inactive entry in the
                // response never reaches the caller.
                Result.success((body.data ?: emptyList()).map { it.toGame() }.filter { it.isActive })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Fetches the matches, maps them, then filters and sorts them on the client according to the
    // requested status.
    suspend fun getMatches(gameId: Int? = null, status: String? = null): Result<List<Match>> {
        return try {
            val response = api.getMatches(gameId = gameId, status = status)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // The match list sits inside a paged envelope (data.data); a missing page or list
                // gives an empty result.
                val list = (body.data?.data ?: emptyList()).map { it.toMatch() }
                // The status is compared case-insensitively, so "completed" selects the COMPLETED
                // branch.
                val statusNorm = status?.uppercase()
                // A null status, or any status other than the three named ones (for example
                // "CANCELLED"), takes the else branch. That branch keeps every match that is
                // neither COMPLETED nor CANCELLED.
                var filtered = when (statusNorm) {
                    "UPCOMING" -> list.filter { it.status == MatchStatus.UPCOMING }
                    "LIVE" -> list.filter { it.status == MatchStatus.LIVE }
                    "COMPLETED" -> list.filter { it.status == MatchStatus.COMPLETED }
                    else -> list.filter {
                        // This default view is what callers receive when they pass no status.
                        it.status != MatchStatus.COMPLETED && it.status != MatchStatus.CANCELLED
                    }
                }
                // Every list except the completed one is ordered by schedule, earliest first.
                if (statusNorm != "COMPLETED") {
                    filtered = filtered.sortedWith(MatchScheduleComparator())
                }
                // Completed matches are reversed, so the most recently scheduled comes first.
                if (statusNorm == "COMPLETED") {
                    filtered = filtered.sortedWith(MatchScheduleComparator().reversed())
                }
                // The returned list is this filtered, sorted copy, not the server's order.
                Result.success(filtered)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Rewraps failures with "Failed to load matches" when the exception has no message.
            Result.failure(
                Exception(e.message ?: "Failed to load matches")
            )
        }
    }

    // The optional gameId is passed through. Results are mapped through toMatchResult in server
    // order, with no filtering or sorting.
    suspend fun getMatchResults(gameId: Int? = null): Result<List<MatchResult>> {
        return try {
            val response = api.getMatchResults(gameId = gameId)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // A null data list gives an empty success, not a failure.
                Result.success((body.data ?: emptyList()).map { it.toMatchResult() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Rewraps failures with "Failed to load results" as the fallback message.
            Result.failure(Exception(e.message ?: "Failed to load results"))
        }
    }

    // Sends the constant 1 to the banners endpoint and maps each entry to HomeBanner.
    suspend fun getHomeBanners(): Result<List<HomeBanner>> {
        return try {
            val response = api.getBanners(1)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(
                    (body.data ?: emptyList()).map {
                        HomeBanner(
                            id = it.id.toString(),
                            title = it.title,
                            imageUrl = it.imageUrl,
                            linkUrl = it.linkUrl
                        )
                    }
                )
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Rewraps failures with "Failed to load banners" as the fallback message.
            Result.failure(Exception(e.message ?: "Failed to load banners"))
        }
    }

    // Announcements carry only an id, title and message; a null data list gives an empty success.
    suspend fun getAnnouncements(): Result<List<Announcement>> {
        return try {
            val response = api.getAnnouncements()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(
                    (body.data ?: emptyList()).map {
                        Announcement(
                            id = it.id.toString(),
                            title = it.title,
                            message = it.message
                        )
                    }
                )
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Rewraps failures with "Failed to load announcements" as the fallback message.
            Result.failure(Exception(e.message ?: "Failed to load announcements"))
        }
    }

    // Returns offer banners with the same HomeBanner model as the home banners, so both can be
    // shown by the same UI.
    suspend fun getOfferBanners(): Result<List<HomeBanner>> {
        return try {
            val response = api.getOfferBanners()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(
                    (body.data ?: emptyList()).map {
                        HomeBanner(
                            id = it.id.toString(),
                            title = it.title,
                            imageUrl = it.imageUrl,
                            linkUrl = it.linkUrl
                        )
                    }
                )
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Rewraps failures with "Failed to load offer banners" as the fallback message.
            Result.failure(Exception(e.message ?: "Failed to load offer banners"))
        }
    }

    // Sends the token, so the response can include user-specific fields such as isJoined and
    // myInGameName. Missing data counts as a failure here.
    suspend fun getMatchDetail(matchId: Int, token: String): Result<Match> {
        return try {
            val response = api.getMatch(matchId, authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data.toMatch())
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load match"))
        }
    }

    // Cleans the chosen slots and names before sending, so the request always carries tidy values.
    suspend fun joinMatch(
        matchId: Int,
        slotNumbers: List<Int>,
        playerNames: List<String>,
        token: String
    ): Result<String> {
        return try {
            // Removes duplicates and non-positive slots, then sorts, so [3, 0, 3, 1] becomes [1,
            // 3].
            val slots = slotNumbers.distinct().filter { it > 0 }.sorted()
            // Trims the names and drops blank ones, so [" A ", "", "B"] becomes ["A", "B"] with
            // "A" as the primary name. An empty list gives an empty primary name.
            val names = playerNames.map { it.trim() }.filter { it.isNotEmpty() }
            val primaryName = names.firstOrNull().orEmpty()
            // Exactly one of the two slot fields is set. [2] sends slotNumber 2 and no
            // slotNumbers, while [1, 3] sends no slotNumber (singleOrNull is null) and slotNumbers
            // [1, 3]. No slots sends neither field.
            val response = api.joinMatch(
                matchId,
                JoinMatchRequest(
                    inGameName = primaryName,
                    players = names,
                    slotNumber = slots.singleOrNull(),
                    slotNumbers = slots.takeIf { it.size > 1 }
                ),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // Prefers a non-blank server message and otherwise uses a fixed confirmation text.
                // Missing data does not matter here.
                Result.success(body.message?.takeIf { it.isNotBlank() } ?: "Joined match successfully")
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            // Passes the original exception through unchanged.
            Result.failure(e)
        }
    }

    // The name is trimmed before sending, matching the trimming done by toMatch on names that come
    // back.
    suspend fun updateMatchInGameName(matchId: Int, inGameName: String, token: String): Result<String> {
        return try {
            val response = api.updateMatchInGameName(
                matchId,
                UpdateMatchInGameNameRequest(inGameName = inGameName.trim()),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(body.message?.takeIf { it.isNotBlank() } ?: "In-game name updated")
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Here the data is a plain list, not a paged envelope, and it is returned in server order with
    // no status filtering, unlike getMatches.
    suspend fun getMyContests(token: String): Result<List<Match>> {
        return try {
            val response = api.getMyContests(authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success((body.data ?: emptyList()).map { it.toMatch() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load contests"))
        }
    }

    // The status is forwarded to the server unchanged, with no client-side filtering, and the list
    // is read from the paged envelope.
    suspend fun getChallenges(status: String? = null): Result<List<Challenge>> {
        return try {
            val response = api.getChallenges(status = status)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                val list = (body.data?.data ?: emptyList()).map { it.toChallenge() }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Sends the game and amount with no local checks. On success it returns the server message, or
    // a fixed text when that message is blank.
    suspend fun createChallenge(game: String, amount: Double, token: String): Result<String> {
        return try {
            val response = api.createChallenge(
                CreateChallengeRequest(game, amount),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(body.message?.takeIf { it.isNotBlank() } ?: "Challenge created!")
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Only the challenge id and the auth header are sent. The returned string is for display only.
    suspend fun acceptChallenge(challengeId: Int, token: String): Result<String> {
        return try {
            val response = api.acceptChallenge(challengeId, authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(body.message?.takeIf { it.isNotBlank() } ?: "Challenge accepted")
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Holds the two wallet amounts separately; the sum is derived from them.
    data class WalletSnapshot(
        val balance: Double,
        val winnings: Double
    ) {
        /**
         * Recomputed on every read, so balance 50.0 and winnings 25.5 give a total of 75.5.
         */
        val total: Double get() = balance + winnings
    }

    // Reads the wallet from an untyped map instead of a dedicated model.
    suspend fun getWallet(token: String): Result<WalletSnapshot> {
        return try {
            val response = api.getBalance(authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // A null map is treated as empty, so both amounts become 0.0.
                val data = body.data ?: emptyMap()
                val balance = (data["balance"] as? Number)?.toDouble() ?: 0.0
                val winnings = (data["winnings"] as? Number)?.toDouble() ?: 0.0
                Result.success(WalletSnapshot(balance, winnings))
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // The transactions are read from the paged envelope. Unknown types and statuses fall back
    // inside toTransaction.
    suspend fun getTransactions(token: String): Result<List<Transaction>> {
        return try {
            val response = api.getTransactions(authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success((body.data?.data ?: emptyList()).map { it.toTransaction() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // The leaderboard is returned in server order, and rank comes from the server rather than from
    // the list position.
    suspend fun getLeaderboard(): Result<List<LeaderboardEntry>> {
        return try {
            val response = api.getLeaderboard()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success((body.data ?: emptyList()).map { it.toLeaderboardEntry() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Returns the raw settings map, or an empty map when data is null. Callers must handle any
    // missing key themselves.
    suspend fun getSettings(): Result<Map<String, String>> {
        return try {
            val response = api.getSettings()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(body.data ?: emptyMap())
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Keeps the server's map keys and converts each value into a CustomVideoAd.
    suspend fun getCustomVideoAds(): Result<Map<String, CustomVideoAd>> {
        return try {
            val response = api.getCustomVideoAds()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                // The durations are clamped, so timer 2 becomes 5, timer 300 becomes 120 and
                // end-card 90 becomes 60. A blank call-to-action text becomes "Get".
                val data = (body.data ?: emptyMap()).mapValues { (_, ad) ->
                    CustomVideoAd(
                        slot = ad.slot,
                        title = ad.title,
                        videoUrl = ad.videoUrl,
                        coverImageUrl = ad.coverImageUrl,
                        finalBackgroundImageUrl = ad.finalBackgroundImageUrl,
                        clickUrl = ad.clickUrl,
                        timerSeconds = ad.timerSeconds.coerceIn(5, 120),
                        endCardSeconds = ad.endCardSeconds.coerceIn(3, 60),
                        ctaButtonText = ad.ctaButtonText.ifBlank { "Get" },
                        isActive = ad.isActive
                    )
                }
                Result.success(data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Reads four fixed keys from a string map, and each missing key becomes "".
    suspend fun getAppDeveloperInfo(): Result<AppDeveloperInfo> {
        return try {
            val response = api.getAppDeveloper()
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                val data = body.data ?: emptyMap()
                Result.success(
                    AppDeveloperInfo(
                        text = data["developer_text"] ?: "",
                        whatsapp = data["contact_whatsapp"] ?: "",
                        telegram = data["contact_telegram"] ?: "",
                        email = data["contact_email"] ?: ""
                    )
                )
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // The notifications are read from the paged envelope, and a null link becomes "" in
    // toNotification.
    suspend fun getNotifications(token: String): Result<List<AppNotification>> {
        return try {
            val response = api.getNotifications(authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success((body.data?.data ?: emptyList()).map { it.toNotification() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Sends the push token under the key fcm_token; success carries no payload.
    suspend fun updateFcmToken(token: String, fcmToken: String): Result<Unit> {
        return try {
            val response = api.updateFcmToken(mapOf("fcm_token" to fcmToken), authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Missing data counts as a failure here, because a User cannot be built without it.
    suspend fun getProfile(userId: Int, token: String): Result<User> {
        return try {
            val response = api.getUserProfile(userId, authHeader(token))
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data.toUser())
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Both names are trimmed before sending. Only first and last name are set in the request.
    suspend fun updateProfileNames(userId: Int, firstName: String, lastName: String, token: String): Result<String> {
        return try {
            val response = api.updateUserProfile(
                userId,
                UpdateUserRequest(firstName = firstName.trim(), lastName = lastName.trim()),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(body.message?.takeIf { it.isNotBlank() } ?: "Profile updated")
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // All three password values are sent exactly as entered. Any check that the new and confirm
    // values match is left to the server.
    suspend fun changePassword(
        currentPassword: String,
        newPassword: String,
        confirmPassword: String,
        token: String
    ): Result<String> {
        return try {
            val response = api.changePassword(
                ChangePasswordRequest(
                    currentPassword = currentPassword,
                    newPassword = newPassword,
                    confirmPassword = confirmPassword
                ),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.success(body.message?.takeIf { it.isNotBlank() } ?: "Password updated")
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // The pack id is sent as a string. The returned payment data is passed back to the caller
    // without mapping.
    suspend fun createPayment(packId: Int, token: String): Result<ApiCreatePaymentData> {
        return try {
            val response = api.createPayment(
                CreatePaymentRequest(packId.toString()),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Could not start payment"))
        }
    }

    // Forwards the order id together with the client's own success flag. The server's verification
    // data is returned without mapping.
    suspend fun verifyPayment(
        orderId: String,
        clientSuccess: Boolean,
        token: String
    ): Result<ApiVerifyPaymentData> {
        return try {
            val response = api.verifyPayment(
                VerifyPaymentRequest(orderId, clientSuccess),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Payment verification failed"))
        }
    }

    // Both lists come from a single response, so one failure fails both.
    suspend fun getWalletOffers(): Result<Pair<List<CoinPackOffer>, List<RedeemTierOffer>>> {
        return try {
            val response = api.getWalletOffers()
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                val data = body.data
                // A totalCoins of 0 or less is recomputed: coins 100 and bonus 10 give 110. A
                // blank title becomes "100 Coins". The default subtitle always uses coins plus
                // bonus and truncates the rupee amount, so 99.9 gives "99 INR = 110 COINS".
                val packs = data.coinPacks.map { p ->
                    CoinPackOffer(
                        id = p.id,
                        coins = p.coins,
                        amountInr = p.amountInr,
                        bonusCoins = p.bonusCoins,
                        totalCoins = if (p.totalCoins > 0) p.totalCoins else p.coins + p.bonusCoins,
                        title = p.title.ifBlank { "${p.coins} Coins" },
                        subtitle = p.subtitle.ifBlank { "${p.amountInr.toInt()} INR = ${p.coins + p.bonusCoins} COINS" },
                        badge = p.badge
                    )
                }
                // A blank title or method defaults to "UPI". The default subtitle truncates the
                // payout, so 500 coins paying 49.5 gives "500 COINS = 49 INR".
                val tiers = data.redeemTiers.map { t ->
                    RedeemTierOffer(
                        id = t.id,
                        coins = t.coins,
                        payoutInr = t.payoutInr,
                        title = t.title.ifBlank { "UPI" },
                        subtitle = t.subtitle.ifBlank { "${t.coins} COINS = ${t.payoutInr.toInt()} INR" },
                        method = t.method.ifBlank { "UPI" }
                    )
                }
                // The coin packs come first in the pair and the redeem tiers second.
                Result.success(packs to tiers)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Could not load wallet offers"))
        }
    }

    // Sends the amount, method and details as given. Missing data counts as a failure, and the
    // original exception is passed through.
    suspend fun withdraw(amount: Double, method: String, details: String, token: String): Result<ApiWithdrawData> {
        return try {
            val response = api.createWithdrawal(
                WithdrawRequestBody(amount, method, details),
                authHeader(token)
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
