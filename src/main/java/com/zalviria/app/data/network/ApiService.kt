/*
 * Declares the Retrofit HTTP endpoints the app calls, grouped by area: auth, games and hubs,
 * matches and challenges, shop, wallet and payments, banners, leaderboard, settings, profile,
 * notifications, video ads and support. Every method is a suspend function returning Retrofit's
 * Response wrapping an ApiResponse envelope, so a caller checks the HTTP status first and then the
 * envelope's success flag before reading data. No auth state is kept here; calls that need a
 * signed-in user take the Authorization header value as a parameter on each call. Optional query
 * parameters default to null and are then left out of the URL.
 */
package com.zalviria.app.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations, and the relative paths
 * resolve against the base URL the Retrofit instance is given.
 */
interface ApiService {

    // ── Authentication ──────────────────────────────────────────────────

    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<AuthData>>

    /**
     * Like register, this takes no Authorization header and returns the same AuthData shape.
     */
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthData>>

    // ── Games & Hubs ────────────────────────────────────────────────────

    @GET("api/game-hubs")
    suspend fun getGameHubs(): Response<ApiResponse<List<ApiGameHub>>>

    /**
     * hubId and hubSlug are independent filters, and a null one is omitted, so passing both sends
     * both; active is sent as 1 unless the caller passes another value or null.
     */
    @GET("api/games")
    suspend fun getGames(
        @Query("hub_id") hubId: Int? = null,
        @Query("hub_slug") hubSlug: String? = null,
        @Query("active") active: Int? = 1
    ): Response<ApiResponse<List<ApiGame>>>

    /**
     * When the status is outside 2xx, body() is null and the details sit in errorBody(), so check
     * isSuccessful before reading the envelope.
     */
    @GET("api/games/{id}")
    suspend fun getGame(@Path("id") id: Int): Response<ApiResponse<ApiGame>>

    // ── Matches / Challenges ────────────────────────────────────────────

    @GET("api/challenges")
    suspend fun getChallenges(
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1
    ): Response<ApiResponse<PaginatedData<ApiChallenge>>>

    /**
     * Defaults request page 1 with 100 items and for_app=1, so to see past the first 100 a caller
     * asks for page 2 and on; gameId and status drop out of the query when null.
     */
    @GET("api/matches")
    suspend fun getMatches(
        @Query("game_id") gameId: Int? = null,
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
        @Query("for_app") forApp: Int = 1
    ): Response<ApiResponse<PaginatedData<ApiMatch>>>

    /**
     * Unlike getMatches, fetching one match needs the Authorization header, and the token string
     * is sent exactly as passed, so any scheme prefix must already be in it.
     */
    @GET("api/matches/{id}")
    suspend fun getMatch(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiMatch>>

    /**
     * The match id goes in the path and the join details in the body; the payload is typed Any, so
     * callers should rely on success and message rather than data.
     */
    @POST("api/matches/{id}/join")
    suspend fun joinMatch(
        @Path("id") id: Int,
        @Body request: JoinMatchRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * Takes no body, only the path id and the header.
     */
    @POST("api/matches/{id}/leave")
    suspend fun leaveMatch(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * Returns a plain list and has no page parameter, unlike getMatches, which pages through
     * PaginatedData.
     */
    @GET("api/matches/my-contests")
    suspend fun getMyContests(
        @Header("Authorization") token: String
    ): Response<ApiResponse<List<ApiMatch>>>

    // Published match results, optionally filtered by game
    @GET("api/matches/results")
    suspend fun getMatchResults(
        @Query("game_id") gameId: Int? = null
    ): Response<ApiResponse<List<ApiMatchResult>>>

    // Update the in-game name for a specific match join
    @POST("api/matches/{id}/update-in-game-name")
    suspend fun updateMatchInGameName(
        @Path("id") id: Int,
        @Body request: UpdateMatchInGameNameRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Map<String, String>>>

    /**
     * Returns the created challenge as ApiChallenge, the same type getChallenges pages through.
     */
    @POST("api/challenges")
    suspend fun createChallenge(
        @Body request: CreateChallengeRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiChallenge>>

    /**
     * Sends no body; the challenge is named only by its path id.
     */
    @POST("api/challenges/{id}/accept")
    suspend fun acceptChallenge(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // ── E-commerce ──────────────────────────────────────────────────────

    @GET("api/shop")
    suspend fun getShopProducts(): Response<ApiResponse<List<ApiShopProduct>>>

    // ── Wallet / Payments ───────────────────────────────────────────────

    @GET("api/wallet/balance")
    suspend fun getBalance(@Header("Authorization") token: String): Response<ApiResponse<Map<String, Double>>>

    /**
     * Needs no header, and the payload is a WalletOffersData object rather than a list.
     */
    @GET("api/wallet-offers")
    suspend fun getWalletOffers(): Response<ApiResponse<WalletOffersData>>

    /**
     * createPayment and verifyPayment are separate authorized POSTs with their own request and
     * response types.
     */
    @POST("api/payments/create-payment")
    suspend fun createPayment(
        @Body request: CreatePaymentRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiCreatePaymentData>>

    /**
     * Its result arrives as ApiVerifyPaymentData inside the usual envelope.
     */
    @POST("api/payments/verify-payment")
    suspend fun verifyPayment(
        @Body request: VerifyPaymentRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiVerifyPaymentData>>

    /**
     * The withdrawal details travel in a WithdrawRequestBody, and the result comes back as
     * ApiWithdrawData.
     */
    @POST("api/withdrawals")
    suspend fun createWithdrawal(
        @Body request: WithdrawRequestBody,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiWithdrawData>>

    /**
     * The token comes first here and the page second, defaulting to 1; each page holds
     * ApiTransaction records.
     */
    @GET("api/transactions")
    suspend fun getTransactions(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1
    ): Response<ApiResponse<PaginatedData<ApiTransaction>>>

    // ── Banners & Announcements ─────────────────────────────────────────

    @GET("api/banners")
    suspend fun getBanners(@Query("active") active: Int? = 1): Response<ApiResponse<List<ApiBanner>>>

    /**
     * Shares the ApiBanner type with getBanners but takes no active filter.
     */
    @GET("api/offer-banners")
    suspend fun getOfferBanners(): Response<ApiResponse<List<ApiBanner>>>

    /**
     * Public call with no header and no filters.
     */
    @GET("api/announcements")
    suspend fun getAnnouncements(): Response<ApiResponse<List<ApiAnnouncement>>>

    // ── Leaderboard ─────────────────────────────────────────────────────

    @GET("api/leaderboard")
    suspend fun getLeaderboard(
        @Query("type") type: String = "earnings",
        @Query("limit") limit: Int = 20
    ): Response<ApiResponse<List<ApiLeaderboard>>>

    // ── Settings & System ───────────────────────────────────────────────

    @GET("api/settings")
    suspend fun getSettings(): Response<ApiResponse<Map<String, String>>>

    /**
     * Like getSettings, this returns a string-to-string map, so numeric or boolean values must be
     * parsed by the caller.
     */
    @GET("api/appdeveloper")
    suspend fun getAppDeveloper(): Response<ApiResponse<Map<String, String>>>

    // ── User Profile ────────────────────────────────────────────────────

    @GET("api/users/{id}")
    suspend fun getUserProfile(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiUser>>

    /**
     * Sends a PUT to the same path getUserProfile reads, but its payload is typed Any, so a
     * refreshed ApiUser needs a separate getUserProfile call.
     */
    @PUT("api/users/{id}")
    suspend fun updateUserProfile(
        @Path("id") id: Int,
        @Body request: UpdateUserRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * Sits under the auth path yet needs the header, and unlike updateUserProfile it has no user
     * id in the path.
     */
    @POST("api/auth/user-change-password")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * The body is a free-form string map, so its key names are not checked at compile time and
     * must match what the server reads.
     */
    @POST("api/users/fcm-token")
    suspend fun updateFcmToken(
        @Body data: Map<String, String>,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // ── Notifications ───────────────────────────────────────────────────

    @GET("api/notifications")
    suspend fun getNotifications(
        @Header("Authorization") token: String
    ): Response<ApiResponse<PaginatedData<ApiNotification>>>

    /**
     * PUT with no body; notifications come from getNotifications as PaginatedData, and since that
     * call has no page parameter, later pages cannot be requested.
     */
    @PUT("api/notifications/{id}/read")
    suspend fun markNotificationRead(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // ── Custom Video Ads ────────────────────────────────────────────────

    @GET("api/custom-video-ads")
    suspend fun getCustomVideoAds(): Response<ApiResponse<Map<String, ApiCustomVideoAd>>>

    // ── Support ────────────────────────────────────────────────────────

    @POST("api/support")
    suspend fun createSupportTicket(
        @Body data: Map<String, String>,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>
}
