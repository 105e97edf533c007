package com.zalviria.app.data.repository

import com.zalviria.app.data.model.AppNotification
import com.zalviria.app.data.model.Challenge
import com.zalviria.app.data.model.ChallengeStatus
import com.zalviria.app.data.model.Game
import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchParticipant
import com.zalviria.app.data.model.MatchResult
import com.zalviria.app.data.model.MatchResultWinner
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.data.model.Transaction
import com.zalviria.app.data.model.TransactionStatus
import com.zalviria.app.data.model.TransactionType
import com.zalviria.app.data.model.User
import com.zalviria.app.data.network.ApiChallenge
import com.zalviria.app.data.network.ApiGame
import com.zalviria.app.data.network.ApiLeaderboard
import com.zalviria.app.data.network.ApiMatch
import com.zalviria.app.data.network.ApiMatchResult
import com.zalviria.app.data.network.ApiNotification
import com.zalviria.app.data.network.ApiTransaction
import com.zalviria.app.data.network.ApiUser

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

fun ApiMatch.toMatch(): Match {
    // Any status string that is not a MatchStatus name after upper-casing, for example "live"
    // becoming "LIVE" when no such constant exists, falls back to UPCOMING instead of failing the
    // whole mapping.
    val matchStatus = try { MatchStatus.valueOf(status.uppercase()) } catch (e: Exception) { MatchStatus.UPCOMING }
    // A null participant list maps to an empty list, and a missing slot number becomes 0, so
    // callers never see null here.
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
    // Optional text fields are turned into "" and a blank version type into "TPP", so the UI never
    // handles nulls for these.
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
 * A blank creator name falls back to the numeric creator id, and the acceptor name falls back to
 * the accepter id, or to "" while nobody has accepted.
 */
fun ApiChallenge.toChallenge() = Challenge(
    id = id.toString(), challengeNo = challengeNo, game = game,
    creatorName = if (creatorName.isEmpty()) createdBy.toString() else creatorName,
    acceptorName = acceptorName.ifEmpty { acceptedBy?.toString() ?: "" },
    amount = amount,
    status = try { ChallengeStatus.valueOf(status) } catch(e: Exception) { ChallengeStatus.OPEN },
    createdAt = createdAt
)

/**
 * Unknown type or status strings become DEPOSIT and PENDING rather than throwing.
 */
fun ApiTransaction.toTransaction() = Transaction(
    id= id.toString(), orderNo= orderNo, userId= userId.toString(),
    amount= amount,
    type= try { TransactionType.valueOf(type) } catch(e: Exception) { TransactionType.DEPOSIT },
    status= try { TransactionStatus.valueOf(status) } catch(e: Exception) { TransactionStatus.PENDING },
    method= method, transactionNo= transactionNo,
    description= description,
    createdAt= createdAt)

/**
 * totalKills wins when it is positive; otherwise the plain kills count is shown, so a zero total
 * never hides kills.
 */
fun ApiLeaderboard.toLeaderboardEntry() = LeaderboardEntry(
    rank = rank, username = username, avatar = avatar ?: "",
    wins = wins, earnings = earnings,
    kills = if (totalKills > 0) totalKills else kills
)

fun ApiNotification.toNotification() = AppNotification(
    id= id.toString(), title= title, message= message,
    linkUrl= linkUrl ?: "", type= type, createdAt= createdAt, isRead= isRead)

/**
 * A blank or missing user code is replaced by the id, so every user has a non-empty code.
 */
fun ApiUser.toUser() = User(
    id= id.toString(),
    userCode = userCode?.takeIf { it.isNotBlank() } ?: id.toString(),
    username= username.orSafe(),
    email= email.orSafe(), phone= phone.orSafe(), avatar= avatar.orSafe(),
    firstName= firstName.orSafe(), lastName= lastName.orSafe(), gameUid= gameUid.orSafe(),
    balance= balance, winnings= winnings,
    referralCode= referralCode.orSafe(),
    referredBy= referredBy.orSafe(),
    totalMatches= totalMatches, matchesWon= matchesWon,
    isVerified= isVerified, isBanned= isBanned,
    banReason= banReason.orSafe(), createdAt= createdAt.orSafe()
)

private fun String?.orSafe(): String = this ?: ""
