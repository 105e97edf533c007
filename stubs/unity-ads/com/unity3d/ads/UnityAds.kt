/*
 * Stand-in for the Unity Ads SDK, which no registry here serves. It holds only the members that
 * ads/UnityAdsManager.kt calls. No ad network is reached: initialize, load and show answer through
 * their listeners on the main thread, as the SDK does, so the manager's own code runs.
 */
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UnityAds {
    enum class UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }
    enum class UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }
    enum class UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, INTERNAL_ERROR }
    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private val main = Handler(Looper.getMainLooper())
    private var initialized = false
    private val loaded = mutableSetOf<String>()

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        main.post {
            if (gameId.isBlank()) {
                listener?.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "blank game id")
            } else {
                initialized = true
                listener?.onInitializationComplete()
            }
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener?) {
        main.post {
            if (!initialized) {
                listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized")
            } else {
                // Every load succeeds here without any network request, whereas the SDK fetches an
                // ad and can fail with NO_FILL or TIMEOUT.
                loaded += placementId
                listener?.onUnityAdsAdLoaded(placementId)
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, showOptions: UnityAdsShowOptions, listener: IUnityAdsShowListener?) {
        main.post {
            if (!loaded.remove(placementId)) {
                listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not loaded")
            } else {
                listener?.onUnityAdsShowStart(placementId)
                // Completion follows the start at once and is always COMPLETED, whereas in the SDK
                // it comes after the ad plays and can be SKIPPED.
                listener?.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)
            }
        }
    }
}

class UnityAdsShowOptions

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError?, message: String?)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError?, message: String?)
}
