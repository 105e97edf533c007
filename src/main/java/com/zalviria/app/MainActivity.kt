/*
 * Starts the Compose UI and builds the app shell around the navigation graph. ClashyZoneApp
 * collects login state, settings and custom video ads from the view model and holds the join-path
 * states that outlive any destination. Settings can replace the whole UI with a forced update or
 * maintenance screen; otherwise a Scaffold hosts the graph and, on tab routes, the bottom bar.
 * Login changes redirect between the auth screens and Home, and the ad for a JOIN or CONFIRM step
 * is drawn as an overlay whose end goes to finishCustomAd, which opens slot choice or performs the
 * join.
 */
package com.zalviria.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zalviria.app.ads.CustomVideoAdManager
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.data.model.CustomVideoAdSlot
import com.zalviria.app.navigation.BottomNavItem
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.components.ClashyBottomBar
import com.zalviria.app.ui.components.ClashySnackbarHost
import com.zalviria.app.ui.components.CustomVideoAdOverlay
import com.zalviria.app.ui.components.showClashySnackbar
import com.zalviria.app.ui.screens.ForceUpdateScreen
import com.zalviria.app.ui.theme.ClashyZoneTheme
import com.zalviria.app.ui.theme.gray700
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel
import com.zalviria.app.util.AppVersion
import com.zalviria.app.util.MaintenanceUtil

/**
 * Sets the Compose content once in onCreate, with the whole app placed under ClashyZoneTheme.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ClashyZoneTheme {
                ClashyZoneApp()
            }
        }
    }
}

// Screens that need no session: a signed-out user is sent to Welcome from any other.
private val publicRoutes = setOf(
    Screen.Welcome.route, Screen.Login.route, Screen.Register.route,
    Screen.PrivacyPolicy.route, Screen.TermsConditions.route
)

/**
 * Owns what the navigation graph takes: the NavHostController, the start route, the settings and
 * custom video ads, and the join path's states, which outlive any single destination.
 */
@Composable
internal fun ClashyZoneApp(viewModel: AppViewModel = viewModel()) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val navController = rememberNavController()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    // Remembered from the first login value only; later changes are handled by the redirect effect
    // below, not by a new start route.
    val startRoute = remember { if (isLoggedIn) Screen.Home.route else Screen.Welcome.route }
    val settingsState = viewModel.settings.collectAsState()
    val customVideoAdsState = viewModel.customVideoAds.collectAsState()
    val pendingConfirmJoin = remember { mutableStateOf<Triple<String, List<Int>, List<String>>?>(null) }
    val pendingJoinMatchId = remember { mutableStateOf<String?>(null) }
    val unityAdLoading = remember { mutableStateOf(false) }
    val activeCustomAd = remember { mutableStateOf<CustomVideoAd?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // The bar shows only when the current route matches one of the BottomNavItem routes.
    val showBottomBar = BottomNavItem.entries.any { it.route == currentRoute }

    // Settings drive maintenance and forced updates, so they are read again whenever the app resumes.
    DisposableEffect(lifecycleOwner) {
        // Every ON_RESUME, including the first one after the observer is added, reloads the
        // settings.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.loadSettings()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    LaunchedEffect(Unit) {
        // Collects for as long as the app stays composed; each toast from the view model becomes a
        // snackbar.
        viewModel.toasts.collect { snackbarHostState.showClashySnackbar(it) }
    }
    // Signing in leaves the auth screens for Home; losing the session returns to Welcome.
    LaunchedEffect(isLoggedIn, currentRoute) {
        // A null route means the graph has no entry yet, so no redirect is tried.
        val route = currentRoute ?: return@LaunchedEffect
        val target = when {
            // For example, a signed-in user on Login goes to Home, and a signed-out user on
            // Wallet, which is not public, goes to Welcome; PrivacyPolicy stays open in both
            // states.
            isLoggedIn && route in setOf(Screen.Welcome.route, Screen.Login.route, Screen.Register.route) -> Screen.Home.route
            !isLoggedIn && route !in publicRoutes -> Screen.Welcome.route
            else -> return@LaunchedEffect
        }
        // Popping the whole graph inclusively empties the back stack, so Back cannot return to
        // screens from the previous login state.
        navController.navigate(target) { popUpTo(navController.graph.id) { inclusive = true } }
    }
    // A confirmed join without a Unity ad shows the CONFIRM custom video ad first, if there is one.
    val pendingConfirm = pendingConfirmJoin.value
    LaunchedEffect(pendingConfirm) {
        // Nothing to do with no pending join, while a Unity ad is loading (that path joins by
        // itself), or while a custom ad is showing (its end joins).
        if (pendingConfirm == null || unityAdLoading.value || activeCustomAd.value != null) return@LaunchedEffect
        val ad = CustomVideoAdManager.adForSlot(customVideoAdsState.value, CustomVideoAdSlot.CONFIRM)
            ?.takeIf { CustomVideoAdManager.isEnabled(settingsState.value) }
        // With a CONFIRM ad the join waits for finishCustomAd; without one it runs now.
        if (ad != null) activeCustomAd.value = ad else joinPending(viewModel, pendingConfirmJoin)
    }

    val settings = settingsState.value
    // Checked before maintenance, and both gates return before the graph is built, yet the effects
    // above are already in place, so a resume reloads settings and can lift the block.
    if (AppVersion.isUpdateRequired(BuildConfig.VERSION_NAME, settings["min_app_version"].orEmpty())) {
        ForceUpdateScreen(
            versionName = settings["latest_version_name"].orEmpty(),
            releaseDate = settings["update_release_date"].orEmpty(),
            changelog = settings["update_changelog"].orEmpty(),
            downloadUrl = settings["update_download_url"].orEmpty()
        )
        return
    }
    if (MaintenanceUtil.isActive(settings)) {
        MaintenanceNotice(MaintenanceUtil.formatWindow(settings))
        return
    }

    // Reads the support URL at tap time, so it follows the latest settings.
    val onOpenSupport: () -> Unit = {
        val supportUrl = settingsState.value["support_url"].orEmpty().trim()
        if (supportUrl.isBlank()) {
            // A blank URL gives a toast instead of an intent.
            viewModel.showAppToast("Customer support is not set yet.")
        } else {
            // runCatching swallows the failure when no app can handle the URL, leaving the user
            // where they are.
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl))) }
        }
    }
    // Wallet opens as a tab, with the same back-stack handling as a tap on the bottom bar.
    val onNavigateWalletTab = { navigateToTab(navController, Screen.Wallet.route) }

    Box(Modifier.fillMaxSize()) {
        Scaffold(
            bottomBar = {
                if (showBottomBar) {
                    ClashyBottomBar(currentRoute, onNavigate = { navigateToTab(navController, it) })
                }
            }
        ) { innerPadding ->
            ClashyZoneAppNavContent(
                navController, startRoute, showBottomBar, viewModel, settingsState, context,
                onOpenSupport, onNavigateWalletTab, customVideoAdsState, pendingConfirmJoin,
                pendingJoinMatchId, unityAdLoading, activeCustomAd
            )(innerPadding)
        }
        ClashySnackbarHost(snackbarHostState)
        // Drawn after the Scaffold and the snackbar host inside the Box, the overlay sits on top
        // of everything while an ad is active.
        activeCustomAd.value?.let { ad ->
            val onAdEnd = { finishCustomAd(viewModel, navController, activeCustomAd, pendingJoinMatchId, pendingConfirmJoin) }
            CustomVideoAdOverlay(ad = ad, onComplete = onAdEnd, onFailed = onAdEnd)
        }
    }
}

private fun navigateToTab(navController: NavHostController, route: String) {
    // Tab navigation keeps Home at the bottom: popping to Home saves the state of the tab being
    // left, launchSingleTop stops a repeated tap from stacking a copy, and restoreState brings
    // back a tab's saved state. Going from Home to Wallet to Profile leaves only Home and Profile
    // on the stack.
    navController.navigate(route) {
        popUpTo(Screen.Home.route) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

/** A custom video ad ended or failed: the remembered join step goes on either way. */
private fun finishCustomAd(
    viewModel: AppViewModel,
    navController: NavHostController,
    activeCustomAd: MutableState<CustomVideoAd?>,
    pendingJoinMatchId: MutableState<String?>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>
) {
    // Clearing the ad first removes the overlay before the next step runs.
    activeCustomAd.value = null
    val matchId = pendingJoinMatchId.value
    // A remembered match means the JOIN ad ended, so slot choice opens; otherwise the ad was for
    // CONFIRM and the pending join runs, doing nothing if none is stored.
    if (matchId != null) {
        pendingJoinMatchId.value = null
        navController.navigate(Screen.JoinSlot.createRoute(matchId))
    } else {
        joinPending(viewModel, pendingConfirmJoin)
    }
}

@Composable
private fun MaintenanceNotice(window: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.Build, contentDescription = null, tint = red600, modifier = Modifier.padding(8.dp))
        Text("Under Maintenance", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = red600)
        Spacer(Modifier.height(8.dp))
        Text(
            "We are improving the app. Please check back soon.",
            color = gray700,
            textAlign = TextAlign.Center
        )
        // A blank window string leaves out the second line and its spacer.
        if (window.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(window, color = gray700, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
    }
}
