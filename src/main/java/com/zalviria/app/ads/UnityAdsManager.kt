/*
 * Shows Unity rewarded video ads configured by string admin settings. showRewarded builds an
 * InitConfig from the settings and an ordered fallback list of placement ids, then initializes the
 * SDK lazily through ensureInitialized. After that, tryPlacements loads and shows each id in turn
 * until one completes or all fail. The singleton holds mutable state shared by every call
 * (initialized, initInProgress, currentConfig, adBusy), and adBusy is cleared on each path that
 * reaches the caller's onComplete or onFailed.
 */
package com.zalviria.app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

object UnityAdsManager {
    private const val TAG = "UnityAdsManager"
    private const val DEFAULT_GAME_ID = "YOUR_UNITY_GAME_ID"
    private const val UNITY_ANDROID_TEST_GAME_ID = "14851"
    private const val DEFAULT_PLACEMENT = "Rewarded_Android"
    private const val UNITY_TEST_PLACEMENT = "rewardedVideo"

    /**
     * Chooses which settings key supplies the primary placement id.
     */
    enum class Placement {
        JOIN,
        CONFIRM
    }

    private data class InitConfig(
        val gameId: String,
        val testMode: Boolean
    )

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Together with currentConfig, this means the SDK is set up for exactly that config, so a
     * settings change such as toggling test mode leads to a new initialization.
     */
    private var initialized = false
    private var initInProgress = false
    /**
     * Set for the whole show flow; while it is true, further showRewarded calls return without
     * invoking any callback.
     */
    private var adBusy = false
    private var currentConfig: InitConfig? = null

    /**
     * Requires the enable flag on and a non-blank unity_game_id, even though initConfig ignores
     * that id when admin test mode is on.
     */
    fun shouldShowAds(settings: Map<String, String>): Boolean {
        if (!isSettingOn(settings["unity_ads_enabled"])) return false
        return (settings["unity_game_id"] ?: "").trim().isNotEmpty()
    }

    fun isAdminTestMode(settings: Map<String, String>): Boolean {
        return isSettingOn(settings["unity_ads_test_mode"])
    }

    /**
     * Only 1, true, on or yes count, after trimming and ignoring case; null or any other value is
     * off, so a missing key means off here, unlike CustomVideoAdManager.isEnabled.
     */
    private fun isSettingOn(value: String?): Boolean {
        val v = value?.trim()?.lowercase().orEmpty()
        return v == "1" || v == "true" || v == "on" || v == "yes"
    }

    fun placementId(settings: Map<String, String>, placement: Placement): String {
        val key = when (placement) {
            Placement.JOIN -> "unity_rewarded_placement_join"
            Placement.CONFIRM -> "unity_rewarded_placement_confirm"
        }
        // A missing or blank setting falls back to DEFAULT_PLACEMENT.
        return settings[key]?.trim().takeIf { !it.isNullOrEmpty() } ?: DEFAULT_PLACEMENT
    }

    /**
     * Admin test mode takes precedence and forces UNITY_ANDROID_TEST_GAME_ID; otherwise a blank
     * unity_game_id falls back to DEFAULT_GAME_ID.
     */
    private fun initConfig(settings: Map<String, String>): InitConfig {
        if (isAdminTestMode(settings)) {
            return InitConfig(gameId = UNITY_ANDROID_TEST_GAME_ID, testMode = true)
        }
        val gameId = (settings["unity_game_id"] ?: "").trim().ifBlank { DEFAULT_GAME_ID }
        return InitConfig(gameId = gameId, testMode = false)
    }

    /**
     * For the test game id, the list ignores placement. Otherwise, with a non-test config and
     * unity_rewarded_placement_join set to "J", JOIN yields [J, rewardedVideo, video].
     */
    private fun placementsForConfig(config: InitConfig, settings: Map<String, String>, placement: Placement): List<String> {
        if (config.gameId == UNITY_ANDROID_TEST_GAME_ID) {
            return listOf(UNITY_TEST_PLACEMENT, "video", DEFAULT_PLACEMENT)
        }
        val primary = placementId(settings, placement)
        return if (config.testMode) {
            listOf(primary, UNITY_TEST_PLACEMENT)
        } else {
            listOf(primary, UNITY_TEST_PLACEMENT, "video")
        }
    }

    fun warmUp(context: Context, settings: Map<String, String>) {
        // Intentionally no-op: initialization happens lazily in ensureInitialized(),
        // only when an ad is about to be shown.
    }

    private fun ensureInitialized(
        context: Context,
        config: InitConfig,
        onReady: () -> Unit,
        onError: (String) -> Unit
    ) {
        if (config.gameId.isBlank()) {
            onError("missing_game_id")
            return
        }
        // InitConfig is a data class, so reuse needs both gameId and testMode to match.
        if (initialized && currentConfig == config) {
            onReady()
            return
        }
        // While another init is pending, this re-checks every 300 ms on the main looper, then
        // either reuses the finished init or starts one for a different config.
        if (initInProgress) {
            mainHandler.postDelayed(
                { ensureInitialized(context, config, onReady, onError) },
                300L
            )
            return
        }
        // Clearing state first makes concurrent callers wait and leaves nothing reusable if this
        // init fails.
        initInProgress = true
        initialized = false
        currentConfig = null
        Log.d(TAG, "Initializing Unity gameId=${config.gameId} testMode=${config.testMode}")
        // Passes the application context rather than the activity that triggered the show.
        UnityAds.initialize(
            context.applicationContext,
            config.gameId,
            config.testMode,
            object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    initialized = true
                    currentConfig = config
                    initInProgress = false
                    Log.d(TAG, "Unity ready gameId=${config.gameId} testMode=${config.testMode}")
                    onReady()
                }

                override fun onInitializationFailed(
                    error: UnityAds.UnityAdsInitializationError?,
                    message: String?
                ) {
                    initInProgress = false
                    initialized = false
                    currentConfig = null
                    Log.e(TAG, "Init failed: ${message ?: error?.name}")
                    onError("init_failed")
                }
            }
        )
    }

    fun showRewarded(
        activity: Activity,
        settings: Map<String, String>,
        placement: Placement,
        onComplete: () -> Unit,
        onFailed: (String) -> Unit
    ) {
        // An overlapping request is dropped without calling onComplete or onFailed.
        if (adBusy) return
        adBusy = true
        // Config is rebuilt from the current settings on each call, so changed settings apply on
        // the next show.
        val config = initConfig(settings)
        val placements = placementsForConfig(config, settings, placement)
        ensureInitialized(
            activity,
            config,
            onReady = {
                tryPlacements(activity, placements, 0, onComplete = {
                    adBusy = false
                    onComplete()
                }, onFailed = { reason ->
                    adBusy = false
                    onFailed(reason)
                })
            },
            onError = { reason ->
                adBusy = false
                onFailed(reason)
            }
        )
    }

    /**
     * Recurses with index + 1 after each failure. Per-placement reasons are only logged, and the
     * caller receives "all_attempts_failed" once the list is exhausted.
     */
    private fun tryPlacements(
        activity: Activity,
        placements: List<String>,
        index: Int,
        onComplete: () -> Unit,
        onFailed: (String) -> Unit
    ) {
        if (index >= placements.size) {
            onFailed("all_attempts_failed")
            return
        }
        val placementId = placements[index]
        Log.d(TAG, "Loading placement: $placementId (${index + 1}/${placements.size})")
        loadAndShow(activity, placementId, onComplete = onComplete, onFailed = {
            Log.w(TAG, "Placement $placementId failed, trying next")
            tryPlacements(activity, placements, index + 1, onComplete, onFailed)
        })
    }

    private fun loadAndShow(
        activity: Activity,
        placementId: String,
        onComplete: () -> Unit,
        onFailed: (String) -> Unit
    ) {
        // Fails only this placement, so tryPlacements moves on to the next id.
        if (!UnityAds.isInitialized()) {
            onFailed("not_initialized")
            return
        }
        UnityAds.load(placementId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                UnityAds.show(
                    activity,
                    placementId,
                    UnityAdsShowOptions(),
                    object : IUnityAdsShowListener {
                        override fun onUnityAdsShowStart(placementId: String) {}

                        override fun onUnityAdsShowClick(placementId: String) {}

                        // The completion state is not inspected, so any completion invokes
                        // onComplete.
                        override fun onUnityAdsShowComplete(
                            placementId: String,
                            state: UnityAds.UnityAdsShowCompletionState
                        ) {
                            onComplete()
                        }

                        // A show failure hands control back to tryPlacements for the next
                        // placement, just as a load failure does.
                        override fun onUnityAdsShowFailure(
                            placementId: String,
                            error: UnityAds.UnityAdsShowError?,
                            message: String?
                        ) {
                            Log.e(TAG, "Show failed: ${message ?: error?.name}")
                            onFailed("show_failed")
                        }
                    }
                )
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                Log.e(TAG, "Load failed [$placementId]: ${message ?: error?.name}")
                onFailed("load_failed")
            }
        })
    }
}
