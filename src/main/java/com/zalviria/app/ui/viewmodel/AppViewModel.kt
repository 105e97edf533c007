/*
 * Holds the app's screen state as StateFlows that AppRepository calls fill, each call running in
 * viewModelScope. Many methods follow one pattern: set the loading or refreshing flag, await a
 * Result, write the value on success or errorMessage on failure, then clear the flag. The session
 * token lives in _authToken and in prefs. signIn and the init block fill them, forceLogout empties
 * them, and the authenticated calls read the token at the moment they run. The init block points
 * RetrofitClient's unauthorized hook back here, and loggedInAt marks when a fresh session began.
 */
package com.zalviria.app.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.zalviria.app.data.model.Announcement
import com.zalviria.app.data.model.AppDeveloperInfo
import com.zalviria.app.data.model.AppNotification
import com.zalviria.app.data.model.CoinPackOffer
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.data.model.Game
import com.zalviria.app.data.model.GameHub
import com.zalviria.app.data.model.HomeBanner
import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchResult
import com.zalviria.app.data.model.RedeemTierOffer
import com.zalviria.app.data.model.Transaction
import com.zalviria.app.data.model.User
import com.zalviria.app.data.network.ApiCreatePaymentData
import com.zalviria.app.data.network.AuthData
import com.zalviria.app.data.network.RetrofitClient
import com.zalviria.app.data.repository.AppRepository
import com.zalviria.app.data.repository.toUser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The one view model of the app, backed by AppRepository. The signed-in session (token and user
 * id) is kept in SharedPreferences, so it survives a restart.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    internal val repo = AppRepository()
    /**
     * The "session" prefs file holds only the token and the user id, and forceLogout clears the
     * whole file.
     */
    private val prefs = application.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * The internal mutable flows let code elsewhere in the module change the session, while
     * screens get only the read-only views.
     */
    internal val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn
    internal val _authToken = MutableStateFlow("")
    /**
     * 0 means no known user: it is the default when prefs or the login response lack a numeric id.
     */
    private var userId = 0
    // When the session began; 401s right after it are not taken as a lost session.
    internal var loggedInAt = 0L

    internal val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser
    private val _balance = MutableStateFlow(0.0)
    val balance: StateFlow<Double> = _balance

    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    internal val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage
    internal val _paymentInProgress = MutableStateFlow(false)
    val paymentInProgress: StateFlow<Boolean> = _paymentInProgress
    internal val _paymentCompleted = MutableStateFlow(false)
    val paymentCompleted: StateFlow<Boolean> = _paymentCompleted

    // The messages the app shell shows in its snackbar.
    private val _toasts = MutableSharedFlow<String>(extraBufferCapacity = 16)
    /**
     * There is no replay, so a message emitted while nothing collects is dropped, and tryEmit also
     * drops one when 16 are already waiting for a slow collector.
     */
    val toasts: SharedFlow<String> = _toasts

    private val _settings = MutableStateFlow<Map<String, String>>(emptyMap())
    val settings: StateFlow<Map<String, String>> = _settings
    private val _customVideoAds = MutableStateFlow<Map<String, CustomVideoAd>>(emptyMap())
    val customVideoAds: StateFlow<Map<String, CustomVideoAd>> = _customVideoAds

    private val _games = MutableStateFlow<List<Game>>(emptyList())
    val games: StateFlow<List<Game>> = _games
    private val _hubGames = MutableStateFlow<List<Game>>(emptyList())
    val hubGames: StateFlow<List<Game>> = _hubGames
    private val _gameHubs = MutableStateFlow<List<GameHub>>(emptyList())
    val gameHubs: StateFlow<List<GameHub>> = _gameHubs
    private val _homeBanners = MutableStateFlow<List<HomeBanner>>(emptyList())
    val homeBanners: StateFlow<List<HomeBanner>> = _homeBanners
    private val _offerBanners = MutableStateFlow<List<HomeBanner>>(emptyList())
    val offerBanners: StateFlow<List<HomeBanner>> = _offerBanners
    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements
    private val _myContests = MutableStateFlow<List<Match>>(emptyList())
    val myContests: StateFlow<List<Match>> = _myContests
    private val _matches = MutableStateFlow<List<Match>>(emptyList())
    val matches: StateFlow<List<Match>> = _matches
    private val _matchResults = MutableStateFlow<List<MatchResult>>(emptyList())
    val matchResults: StateFlow<List<MatchResult>> = _matchResults
    private val _selectedMatch = MutableStateFlow<Match?>(null)
    val selectedMatch: StateFlow<Match?> = _selectedMatch
    private val _leaderboard = MutableStateFlow<List<LeaderboardEntry>>(emptyList())
    val leaderboard: StateFlow<List<LeaderboardEntry>> = _leaderboard
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions
    private val _notifications = MutableStateFlow<List<AppNotification>>(emptyList())
    val notifications: StateFlow<List<AppNotification>> = _notifications
    private val _coinPacks = MutableStateFlow<List<CoinPackOffer>>(emptyList())
    val coinPacks: StateFlow<List<CoinPackOffer>> = _coinPacks
    private val _redeemTiers = MutableStateFlow<List<RedeemTierOffer>>(emptyList())
    val redeemTiers: StateFlow<List<RedeemTierOffer>> = _redeemTiers
    private val _appDeveloperInfo = MutableStateFlow<AppDeveloperInfo?>(null)
    val appDeveloperInfo: StateFlow<AppDeveloperInfo?> = _appDeveloperInfo

    /**
     * The hook is set first, so a 401 from the restore refresh below already reaches this view
     * model. A non-blank saved token restores the session without a login call; loggedInAt stays 0
     * in that case, so isInAuthGracePeriod is false for a restored session.
     */
    init {
        RetrofitClient.onUnauthorized = {
            viewModelScope.launch { forceLogoutIfActive("Session expired, please log in again") }
        }
        val token = prefs.getString(KEY_TOKEN, null)
        if (!token.isNullOrBlank()) {
            _authToken.value = token
            userId = prefs.getInt(KEY_USER_ID, 0)
            _isLoggedIn.value = true
            refreshGamesAndMatches()
        }
    }

    /**
     * With AUTH_GRACE_PERIOD_MS at 15 000: a login at 100 000 ms and a 401 at 110 000 ms give 10
     * 000 < 15 000, which is inside the grace period; a 401 at 116 000 ms is not.
     */
    internal fun isInAuthGracePeriod(): Boolean =
        System.currentTimeMillis() - loggedInAt < AUTH_GRACE_PERIOD_MS

    // Ban checks only make sense while a session is open.
    internal fun shouldEnforceBanChecks(): Boolean = _isLoggedIn.value

    fun showAppToast(message: String) {
        _toasts.tryEmit(message)
    }

    /**
     * Clears the session flows and the user's own lists; public data such as games, matches and
     * banners is left in place.
     */
    internal fun forceLogout() {
        prefs.edit().clear().apply()
        _authToken.value = ""
        userId = 0
        _isLoggedIn.value = false
        _currentUser.value = null
        _balance.value = 0.0
        _myContests.value = emptyList()
        _transactions.value = emptyList()
        _notifications.value = emptyList()
    }

    /**
     * If no user is loaded, only the balance flow changes, because the safe call on a null user
     * leaves _currentUser null.
     */
    internal fun applyWalletSnapshot(balance: Double, winnings: Double) {
        _balance.value = balance
        _currentUser.value = _currentUser.value?.copy(balance = balance, winnings = winnings)
    }

    fun clearError() {
        _errorMessage.value = null
    }

    fun clearSuccess() {
        _successMessage.value = null
    }

    fun login(phone: String, password: String) {
        signIn { repo.login(phone, password) }
    }

    fun register(
        username: String,
        mobileNumber: String,
        password: String,
        emailId: String,
        promoCode: String,
        firstName: String,
        lastName: String
    ) {
        signIn {
            repo.register(
                username = username,
                phone = mobileNumber,
                password = password,
                email = emailId,
                referral = promoCode,
                firstName = firstName,
                lastName = lastName
            )
        }
    }

    /**
     * Login and register share this: each supplies only its repository call, and the result
     * handling is the same.
     */
    private fun signIn(call: suspend () -> Result<AuthData>) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            call().onSuccess { auth ->
                val user = auth.user?.toUser()
                // A missing or non-numeric id gives 0, so "42" becomes 42 and "u42" becomes 0, and
                // that 0 is what gets stored in prefs.
                userId = user?.id?.toIntOrNull() ?: 0
                _authToken.value = auth.token
                // The token is saved before _isLoggedIn turns true, so any session the UI sees as
                // open is already persisted.
                prefs.edit().putString(KEY_TOKEN, auth.token).putInt(KEY_USER_ID, userId).apply()
                // It is set before the session opens, so 401s from the refresh launched just below
                // fall inside the grace period.
                loggedInAt = System.currentTimeMillis()
                _currentUser.value = user
                _balance.value = user?.balance ?: 0.0
                _isLoggedIn.value = true
                // refreshGamesAndMatches launches its own coroutine, so loading ends here without
                // waiting for it.
                refreshGamesAndMatches()
                // syncFcmToken receives the auth token together with Firebase's pending
                // registration-token task.
                syncFcmToken(auth.token, FirebaseMessaging.getInstance(getApplication()).token)
            }.onFailure { e ->
                _errorMessage.value = e.message
            }
            _isLoading.value = false
        }
    }

    // Read when the app resumes: they drive maintenance, forced updates, support and the ads.
    fun loadSettings() {
        // Both requests run one after the other in one coroutine; a failure leaves the previous
        // values in place and sets no error.
        viewModelScope.launch {
            repo.getSettings().onSuccess { _settings.value = it }
            repo.getCustomVideoAds().onSuccess { _customVideoAds.value = it }
        }
    }

    // The home lists, and for a signed-in user the profile (with its ban check) and wallet.
    fun refreshGamesAndMatches() {
        viewModelScope.launch {
            _isRefreshing.value = true
            // The calls run in sequence, and only a hub failure reports an error; the other lists
            // silently keep their previous contents.
            repo.getGameHubs().onSuccess { _gameHubs.value = it }.onFailure { _errorMessage.value = it.message }
            repo.getGames().onSuccess { _games.value = it }
            repo.getHomeBanners().onSuccess { _homeBanners.value = it }
            repo.getAnnouncements().onSuccess { _announcements.value = it }
            if (_isLoggedIn.value) {
                val token = _authToken.value
                // The token is read once, so every call in this pass uses the same one, even if
                // the session changes midway.
                repo.getMyContests(token).onSuccess { _myContests.value = it }
                loadProfile(userId, token)
                // _isLoggedIn is read again because loadProfile runs first and the session may
                // have ended by then; in that case the wallet is not fetched.
                if (_isLoggedIn.value) loadWallet(token)
            }
            _isRefreshing.value = false
        }
    }

    fun loadGames() {
        viewModelScope.launch { repo.getGames().onSuccess { _games.value = it } }
    }

    // A hub is named by its id, or by its slug when it has no numeric id.
    fun loadHubGames(hub: String) {
        viewModelScope.launch {
            // The list is emptied first, so the previous hub's games don't show while this one
            // loads.
            _hubGames.value = emptyList()
            val id = hub.toIntOrNull()
            // For example, "7" requests hubId 7, while "battle" requests hubSlug "battle" with no
            // id.
            repo.getGames(hubId = id, hubSlug = if (id == null) hub else null)
                .onSuccess { _hubGames.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    // Upcoming and live matches of a game ("all" for every game), and its results.
    fun loadMatches(gameId: String) {
        viewModelScope.launch {
            _isRefreshing.value = true
            // A non-numeric id becomes null, which is how "all" reaches the repository.
            val id = gameId.toIntOrNull()
            val upcoming = repo.getMatches(id, "upcoming")
            val live = repo.getMatches(id, "live")
            upcoming.exceptionOrNull()?.let { _errorMessage.value = it.message }
            // Upcoming matches come first, then live ones. A failed side adds an empty list, and
            // only an upcoming failure is reported, so a live failure passes silently.
            _matches.value = upcoming.getOrDefault(emptyList()) + live.getOrDefault(emptyList())
            repo.getMatchResults(id).onSuccess { _matchResults.value = it }
            _isRefreshing.value = false
        }
    }

    fun loadMatchDetail(matchId: Int) {
        viewModelScope.launch {
            repo.getMatchDetail(matchId, _authToken.value)
                .onSuccess { _selectedMatch.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    /**
     * Unlike loadMatchDetail, this drives the refreshing flag and ignores failures, leaving the
     * shown match as it was.
     */
    fun refreshMatchDetail(matchId: Int) {
        viewModelScope.launch {
            _isRefreshing.value = true
            repo.getMatchDetail(matchId, _authToken.value).onSuccess { _selectedMatch.value = it }
            _isRefreshing.value = false
        }
    }

    fun joinMatch(matchId: String, slots: List<Int>, names: List<String>) {
        // A non-numeric id returns at once, with no loading flag, no error and no request.
        val id = matchId.toIntOrNull() ?: return
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            repo.joinMatch(id, slots, names, _authToken.value)
                .onSuccess { message ->
                    _successMessage.value = message
                    // Joining changes the wallet and the contest list, so both are fetched again
                    // with the same token.
                    loadWallet(_authToken.value)
                    repo.getMyContests(_authToken.value).onSuccess { _myContests.value = it }
                }
                .onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    fun updateMatchInGameName(matchId: Int, inGameName: String) {
        viewModelScope.launch {
            _isLoading.value = true
            repo.updateMatchInGameName(matchId, inGameName, _authToken.value)
                .onSuccess {
                    showAppToast(it)
                    // The match is fetched again so that the new in-game name shows; a failure of
                    // that fetch is ignored.
                    repo.getMatchDetail(matchId, _authToken.value).onSuccess { m -> _selectedMatch.value = m }
                }
                .onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    fun loadLeaderboard() {
        viewModelScope.launch { repo.getLeaderboard().onSuccess { _leaderboard.value = it } }
    }

    fun refreshLeaderboard() {
        viewModelScope.launch {
            _isRefreshing.value = true
            repo.getLeaderboard().onSuccess { _leaderboard.value = it }
            _isRefreshing.value = false
        }
    }

    fun loadTransactions() {
        viewModelScope.launch {
            repo.getTransactions(_authToken.value)
                .onSuccess { _transactions.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    fun loadWalletOffers() {
        viewModelScope.launch {
            repo.getWalletOffers()
                .onSuccess { (packs, tiers) ->
                    _coinPacks.value = packs
                    _redeemTiers.value = tiers
                }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    fun loadOfferBanners() {
        viewModelScope.launch {
            repo.getOfferBanners().onSuccess { _offerBanners.value = it }.onFailure { _errorMessage.value = it.message }
        }
    }

    fun loadAnnouncements() {
        viewModelScope.launch {
            repo.getAnnouncements().onSuccess { _announcements.value = it }.onFailure { _errorMessage.value = it.message }
        }
    }

    fun loadNotifications() {
        viewModelScope.launch {
            repo.getNotifications(_authToken.value)
                .onSuccess { _notifications.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    fun loadAppDeveloperInfo() {
        viewModelScope.launch {
            repo.getAppDeveloperInfo()
                .onSuccess { _appDeveloperInfo.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    fun updateProfileNames(firstName: String, lastName: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // A userId of 0, the default when no numeric id is known, is passed through unchanged.
            repo.updateProfileNames(userId, firstName, lastName, _authToken.value)
                .onSuccess {
                    showAppToast(it)
                    loadProfile(userId, _authToken.value)
                }
                .onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // The three passwords go to the repository as given; they are not compared here.
            repo.changePassword(currentPassword, newPassword, confirmPassword, _authToken.value)
                .onSuccess { showAppToast(it) }
                .onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    // Creates the order for a coin pack; onCreated opens its payment page.
    fun createPayment(packId: Int, onCreated: (ApiCreatePaymentData) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            // paymentCompleted is reset so that a result from an earlier payment isn't read as
            // this one's. paymentInProgress stays true after a successful create, and here it is
            // cleared only on failure.
            _paymentInProgress.value = true
            _paymentCompleted.value = false
            _errorMessage.value = null
            // onCreated runs inside this coroutine, before _isLoading is cleared.
            repo.createPayment(packId, _authToken.value)
                .onSuccess(onCreated)
                .onFailure {
                    _paymentInProgress.value = false
                    _errorMessage.value = it.message
                }
            _isLoading.value = false
        }
    }

    // What the payment page returned.
    fun onPaymentResult(orderId: String, status: String) {
        // handlePaymentResult does the work; this only starts it in viewModelScope, so the caller
        // need not be a coroutine.
        viewModelScope.launch { handlePaymentResult(orderId, status) }
    }

    fun withdraw(coins: Int, method: String, upiId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // The whole-coin count is sent as a Double.
            repo.withdraw(coins.toDouble(), method, upiId, _authToken.value)
                .onSuccess { data ->
                    applyWalletSnapshot(data.balance, data.winnings)
                    _successMessage.value = "Redeem request placed: ${data.netAmount} after fee"
                    // loadTransactions starts its own coroutine, so _isLoading is cleared without
                    // waiting for the new list.
                    loadTransactions()
                }
                .onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    private companion object {
        /**
         * These keys name the prefs entries that signIn writes and init reads; changing one leaves
         * sessions saved earlier unread.
         */
        const val KEY_TOKEN = "token"
        const val KEY_USER_ID = "user_id"
        const val AUTH_GRACE_PERIOD_MS = 15_000L
    }
}
