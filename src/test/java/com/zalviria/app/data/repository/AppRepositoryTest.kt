package com.zalviria.app.data.repository

import com.zalviria.app.BuildConfig
import com.zalviria.app.TestBackend
import com.zalviria.app.ads.CustomVideoAdManager
import com.zalviria.app.ads.UnityAdsManager
import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.model.ChallengeStatus
import com.zalviria.app.data.model.CustomVideoAdSlot
import com.zalviria.app.data.model.TransactionStatus
import com.zalviria.app.data.model.TransactionType
import com.zalviria.app.util.AppVersion
import com.zalviria.app.util.MaintenanceUtil
import com.zalviria.backend.BackendServer
import com.zalviria.backend.PaymentGatewayStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AppRepository as the app uses it, against the backend replacement reset to its seed. */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {

    /**
     * The shared server from TestBackend, kept so that tests can read and change its state.
     */
    private lateinit var server: BackendServer
    private lateinit var repo: AppRepository

    @Before
    fun setUp() {
        // The backend first: AppRepository builds its ApiService from the base URL it sets.
        server = TestBackend.reset()
        repo = AppRepository()
    }

    /**
     * Logs in and returns the token, throwing if login fails. The defaults are the first seeded
     * account.
     */
    private suspend fun login(phone: String = "9876543210", password: String = "gamer123") =
        repo.login(phone, password).getOrThrow().token

    /**
     * The failure's message, or null when the call succeeded.
     */
    private fun <T> Result<T>.error() = exceptionOrNull()?.message

    @Test
    fun loginChecksThePasswordAndAuthenticatedCallsNeedAToken(): Unit = runBlocking {
        assertEquals("GamerPro", repo.login("9876543210", "gamer123").getOrThrow().user?.username)
        assertEquals("Invalid phone number or password", repo.login("9876543210", "gamer12").error())
        // The banned user gets in, and the profile carries the ban.
        val banned = repo.login("9876500002", "shadow123").getOrThrow()
        val profile = repo.getProfile(banned.user!!.id, banned.token).getOrThrow()
        assertTrue(profile.isBanned)
        assertEquals("Use of unfair means in match #98", profile.banReason)
        // A token reads only its own profile, so user 1's profile is refused with the banned
        // user's token.
        assertEquals("You can only view your own profile", repo.getProfile(1, banned.token).error())
        // An unknown token is reported as an expired session.
        assertEquals("Session expired: please log in again", repo.getWallet("not-a-token").error())
    }

    @Test
    fun registerKeepsTheReferralAndRefusesATakenPhoneOrUsername(): Unit = runBlocking {
        // The new account keeps the referral code it was given and gets its own user code and
        // referral code.
        val user = repo.register("NewStar", "9000000001", "star123", referral = "GAMER1").getOrThrow().user!!.toUser()
        assertEquals("GAMER1", user.referredBy)
        assertTrue(user.userCode.isNotBlank() && user.referralCode.isNotBlank())
        assertEquals("This phone number is already registered", repo.register("OtherStar", "9000000001", "x").error())
        // The username check ignores case, so newstar clashes with NewStar.
        assertEquals("This username is already taken", repo.register("newstar", "9000000002", "x").error())
        assertTrue(repo.login("9000000001", "star123").isSuccess)
    }

    @Test
    fun gamesMatchesAndResultsFollowTheFiltersInTheRepositorysOrder(): Unit = runBlocking {
        // Games can be filtered by hub id or by hub slug.
        assertEquals(listOf("FULL MAP", "ONLY HEADSHOT"), repo.getGames(hubId = 1).getOrThrow().map { it.name })
        assertEquals(listOf("4", "5"), repo.getGames(hubSlug = "arena").getOrThrow().map { it.id })
        assertEquals(listOf("101", "102"), repo.getMatches(1, "UPCOMING").getOrThrow().map { it.id })
        // Without a status: open and live matches, earliest first; completed ones: latest first.
        assertEquals(listOf("105", "101", "102"), repo.getMatches(1).getOrThrow().map { it.id })
        assertEquals(listOf("107", "106"), repo.getMatches(status = "COMPLETED").getOrThrow().map { it.id })
        val full = repo.getMatches(2, "UPCOMING").getOrThrow().single()
        // A full match reports every slot taken and as many joined players as total players.
        assertEquals(listOf(1, 2, 3, 4), full.takenSlots)
        assertEquals(full.totalPlayers, full.joinedPlayers)
        val result = repo.getMatchResults(1).getOrThrow().single()
        // Winners come in placement order.
        assertEquals(listOf(1, 2, 3), result.winners.map { it.placement })
        assertEquals("BlazeFF", result.winners.first().inGameName)
    }

    @Test
    fun roomDetailsAndInGameNameBelongToJoinedPlayersOnly(): Unit = runBlocking {
        val token = login()
        val live = repo.getMatchDetail(105, token).getOrThrow()
        assertTrue(live.isJoined)
        // Match 105, which this user joined, returns its room id, password and the player's
        // in-game name.
        assertEquals("8812300" to "fm105", live.roomId to live.roomPassword)
        assertEquals("ProGamer", live.myInGameName)
        val other = repo.getMatchDetail(101, token).getOrThrow()
        assertFalse(other.isJoined)
        // For a match the user has not joined, the room id and password come back empty.
        assertEquals("" to "", other.roomId to other.roomPassword)
        assertEquals("You have not joined this match", repo.updateMatchInGameName(101, "Pro", token).error())
    }

    @Test
    fun joinTakesTheFeePerSlotFromBalanceThenWinningsAndRecordsIt(): Unit = runBlocking {
        val token = login()
        // The balance is cut to 40 so that the fee must spill over into winnings.
        server.state.user(1)!!.balance = 40.0
        assertEquals("Joined match successfully", repo.joinMatch(102, listOf(4, 3), listOf("Pro", "Mate"), token).getOrThrow())
        // Two slots cost 60 in all. 40 comes from the balance, which reaches 0, and the other 20
        // from winnings, which go from 1,200 to 1,180.
        assertEquals(AppRepository.WalletSnapshot(0.0, 1180.0), repo.getWallet(token).getOrThrow())
        // The entry fee is the first transaction listed, for the whole 60.
        val fee = repo.getTransactions(token).getOrThrow().first()
        assertEquals(TransactionType.ENTRY_FEE, fee.type)
        assertEquals(60.0, fee.amount, 0.0)
        val match = repo.getMatchDetail(102, token).getOrThrow()
        assertEquals(listOf(1, 2, 3, 4), match.takenSlots)
        assertEquals(4, match.joinedPlayers)
        assertEquals(listOf("Pro", "Mate"), match.participants.filter { it.slotNumber >= 3 }.map { it.inGameName })
        // Once the user has joined, the room password is visible.
        assertEquals("fm102", match.roomPassword)
        assertTrue(repo.getMyContests(token).getOrThrow().any { it.id == "102" })
        assertEquals("Match joined", repo.getNotifications(token).getOrThrow().first().title)
        // The name is trimmed before it is saved.
        repo.updateMatchInGameName(102, " ProX ", token).getOrThrow()
        assertEquals("ProX", repo.getMatchDetail(102, token).getOrThrow().myInGameName)
    }

    @Test
    fun joinRefusesTakenOrWrongSlotsClosedMatchesSecondJoinsAndShortCoins(): Unit = runBlocking {
        val token = login()
        val ninja = login("9876500001", "ninja123")
        suspend fun joinError(match: Int, slots: List<Int>, t: String = token) =
            repo.joinMatch(match, slots, listOf("Pro"), t).error()
        assertEquals("Slot 1 is already taken", joinError(101, listOf(1)))
        assertEquals("Slot 49 does not exist in this match", joinError(101, listOf(49)))
        assertEquals("A Solo match allows at most 1 slot(s) per player", joinError(101, listOf(2, 3)))
        // Match 103 is refused as full and 106 as not open, even when no slots are asked for.
        assertEquals("This match is full", joinError(103, emptyList()))
        assertEquals("This match is not open for joining", joinError(106, emptyList()))
        assertEquals("You have already joined this match", joinError(101, listOf(2), ninja))
        // Afterwards the second player's wallet reads 30 balance and 10 winnings, which is too
        // little for match 104.
        assertTrue(joinError(104, emptyList(), ninja)!!.startsWith("Insufficient coins"))
        assertEquals(AppRepository.WalletSnapshot(30.0, 10.0), repo.getWallet(ninja).getOrThrow())
    }

    @Test
    fun withdrawNeedsTheMinimumAndTheWinningsAndTakesThePlatformFee(): Unit = runBlocking {
        val token = login()
        // The minimum is 75 coins, and the cap is the winnings of 1,200, not the balance.
        assertEquals("Minimum redeem is 75 coins", repo.withdraw(74.0, "UPI", "pro@upi", token).error())
        assertEquals("Insufficient winnings: you can redeem up to 1200 coins", repo.withdraw(1201.0, "UPI", "pro@upi", token).error())
        val done = repo.withdraw(200.0, "UPI", "pro@upi", token).getOrThrow()
        // Redeeming 200 coins takes a fee of 20 and pays out 180 net. The balance stays 500, and
        // winnings fall to 1,000.
        assertEquals(listOf(200.0, 20.0, 180.0, 500.0, 1000.0), with(done) { listOf(amount, platformFee, netAmount, balance, winnings) })
        val txn = repo.getTransactions(token).getOrThrow().first()
        // The withdrawal is recorded as pending, for the full 200.
        assertEquals(Triple(TransactionType.WITHDRAWAL, TransactionStatus.PENDING, 200.0), Triple(txn.type, txn.status, txn.amount))
    }

    @Test
    fun paymentIsCreditedOnceAndOnlyWhenTheGatewaySaysPaid(): Unit = runBlocking {
        val token = login()
        // Pack 2 is worth 55 coins, and its payment URL points at the server's pay path.
        val order = repo.createPayment(2, token).getOrThrow()
        assertEquals(55, order.coins)
        assertTrue(order.paymentUrl.startsWith(server.baseUrl + "pay/"))
        assertEquals("Payment not completed for order ${order.orderId}", repo.verifyPayment(order.orderId, true, token).error())
        assertEquals(500.0, repo.getWallet(token).getOrThrow().balance, 0.0)

        PaymentGatewayStandIn.paidOrderIds += order.orderId
        val paid = repo.verifyPayment(order.orderId, true, token).getOrThrow()
        assertTrue(paid.activated)
        // The credit is 500 + 55 = 555.
        assertEquals(55 to 555.0, paid.coins to paid.balance)
        // Verifying again returns the same 555, and only one DEPOSIT exists for the order, so a
        // repeat does not credit again.
        assertEquals(555.0, repo.verifyPayment(order.orderId, true, token).getOrThrow().balance, 0.0)
        val deposits = repo.getTransactions(token).getOrThrow().filter { it.transactionNo == order.orderId }
        assertEquals(listOf(TransactionType.DEPOSIT), deposits.map { it.type })
    }

    @Test
    fun profileNamesPasswordChangeAndDeviceToken(): Unit = runBlocking {
        val token = login()
        repo.updateProfileNames(1, " Ana ", "Roy", token).getOrThrow()
        // Names are trimmed when they are saved.
        assertEquals("Ana" to "Roy", repo.getProfile(1, token).getOrThrow().let { it.firstName to it.lastName })
        assertEquals("New password and confirmation do not match", repo.changePassword("gamer123", "fresh123", "fresh124", token).error())
        assertEquals("Current password is incorrect", repo.changePassword("gamer12", "fresh123", "fresh123", token).error())
        repo.changePassword("gamer123", "fresh123", "fresh123", token).getOrThrow()
        assertTrue(repo.login("9876543210", "fresh123").isSuccess)
        repo.updateFcmToken(token, "device-1").getOrThrow()
        // The device token is stored on the server's user record.
        assertEquals("device-1", server.state.user(1)!!.fcmToken)
    }

    @Test
    fun notificationsLeaderboardAndChallenges(): Unit = runBlocking {
        val token = login()
        // Notifications list the higher id first.
        assertEquals(listOf("2", "1"), repo.getNotifications(token).getOrThrow().map { it.id })
        val board = repo.getLeaderboard().getOrThrow()
        assertEquals(listOf("BlazeFire", "GamerPro", "NinjaKing", "ShadowAce"), board.map { it.username })
        assertEquals(listOf(2, 8, 12), with(board[1]) { listOf(rank, wins, losses) })

        repo.createChallenge("FULL MAP", 25.0, token).getOrThrow()
        // The new challenge is the first OPEN one listed.
        val mine = repo.getChallenges("OPEN").getOrThrow().first()
        assertEquals("GamerPro", mine.createdBy)
        // The creator cannot accept the challenge. A second player can, and that moves it to
        // ACTIVE under that player's name.
        assertEquals("You cannot accept your own challenge", repo.acceptChallenge(mine.id.toInt(), token).error())
        repo.acceptChallenge(mine.id.toInt(), login("9876500001", "ninja123")).getOrThrow()
        val accepted = repo.getChallenges("ACTIVE").getOrThrow().first()
        assertEquals(ChallengeStatus.ACTIVE to "NinjaKing", accepted.status to accepted.acceptedBy)
    }

    @Test
    fun settingsAndHomeContentComeFromTheServer(): Unit = runBlocking {
        val settings = repo.getSettings().getOrThrow()
        // The seeded settings have maintenance off, Unity ads off, and no update required for this
        // build.
        assertFalse(MaintenanceUtil.isActive(settings))
        assertFalse(UnityAdsManager.shouldShowAds(settings))
        assertFalse(AppVersion.isUpdateRequired(BuildConfig.VERSION_NAME, settings.getValue("min_app_version")))
        // Server settings changed here show up on the next getSettings call.
        server.state.settings["maintenance_active"] = "1"
        server.state.settings["min_app_version"] = "1.1.0"
        val changed = repo.getSettings().getOrThrow()
        assertTrue(MaintenanceUtil.isActive(changed))
        assertTrue(AppVersion.isUpdateRequired(BuildConfig.VERSION_NAME, changed.getValue("min_app_version")))
        assertEquals(listOf("1", "2"), repo.getHomeBanners().getOrThrow().map { it.id })
        assertEquals(2, repo.getOfferBanners().getOrThrow().size)
        assertEquals(2, repo.getAnnouncements().getOrThrow().size)
        assertEquals("support@example.com", repo.getAppDeveloperInfo().getOrThrow().email)
        // Each of the two hubs reports two games.
        assertEquals(listOf(2, 2), repo.getGameHubs().getOrThrow().map { it.gamesCount })
    }

    @Test
    fun walletOffersAndCustomVideoAdsWithTheirDefaultsAndBounds(): Unit = runBlocking {
        // Coin packs and redeem tiers come back from one call.
        val (packs, tiers) = repo.getWalletOffers().getOrThrow()
        assertEquals("10 Coins" to 10, packs[0].title to packs[0].totalCoins)
        assertEquals(55, packs[1].totalCoins)
        assertEquals("75 COINS = 67 INR", tiers[0].subtitle)
        // Every redeem tier is at least the minimum redeem.
        assertTrue(tiers.all { it.coins >= CoinConfig.MIN_REDEEM_COINS })

        val ads = repo.getCustomVideoAds().getOrThrow()
        // The join ad's video URL is served by the backend itself.
        assertEquals(server.baseUrl + "media/join.mp4", CustomVideoAdManager.adForSlot(ads, CustomVideoAdSlot.JOIN)?.videoUrl)
        assertEquals("Get", ads.getValue("confirm").ctaButtonText)
        server.state.customVideoAds.getValue("join").apply {
            // 500 and 1 are out of range, and the repository clamps them to 120 and 3.
            addProperty("timer_seconds", 500)
            addProperty("end_card_seconds", 1)
        }
        // Deactivating the confirm ad makes adForSlot return null for that slot.
        server.state.customVideoAds.getValue("confirm").addProperty("is_active", false)
        val changed = repo.getCustomVideoAds().getOrThrow()
        assertEquals(120 to 3, changed.getValue("join").let { it.timerSeconds to it.endCardSeconds })
        assertNull(CustomVideoAdManager.adForSlot(changed, CustomVideoAdSlot.CONFIRM))
    }
}
