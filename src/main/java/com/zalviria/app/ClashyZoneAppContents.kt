/*
 * Maps each navigation destination to its screen, handing on the shared AppViewModel, the
 * NavHostController and the states the app shell owns. Most destinations build a route object and
 * call it with the AnimatedContentScope and the current back-stack entry; the rest call a screen
 * directly and wire its callbacks to navigation. The join path uses three shell states:
 * pendingJoinMatchId holds a match waiting on the JOIN ad, pendingConfirmJoin holds a confirmed
 * join waiting on an ad, and activeCustomAd holds the custom video ad on screen. The ad gates here
 * set them, and joinPending or the shell's ad end consumes them, clearing each one before it acts.
 */
package com.zalviria.app

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalviria.app.ads.CustomVideoAdManager
import com.zalviria.app.ads.UnityAdsManager
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.data.model.CustomVideoAdSlot
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.screens.AppDeveloperScreen
import com.zalviria.app.ui.screens.JoinConfirmScreen
import com.zalviria.app.ui.screens.JoinSlotScreen
import com.zalviria.app.ui.screens.PrivacyPolicyScreen
import com.zalviria.app.ui.screens.ProfileScreen
import com.zalviria.app.ui.screens.TermsConditionsScreen
import com.zalviria.app.ui.screens.WelcomeScreen
import com.zalviria.app.ui.viewmodel.AppViewModel

/*
 * The destinations of ClashyZoneAppNavContent. Each runs inside its composable() block, whose
 * AnimatedContentScope is the receiver; NavHost provides the destination's back-stack entry as the
 * local ViewModelStoreOwner, so the route classes get both.
 */

@Composable
private fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

/**
 * Login and sign-up are pushed above Welcome, so Back from either one returns here.
 */
@Composable
internal fun AnimatedContentScope.WelcomeContent(viewModel: AppViewModel, navController: NavHostController) {
    WelcomeScreen(
        onLogin = { navController.navigate(Screen.Login.route) },
        onSignUp = { navController.navigate(Screen.Register.route) }
    )
}

@Composable
internal fun AnimatedContentScope.LoginContent(viewModel: AppViewModel, navController: NavHostController) {
    // The route object is built anew each time this function recomposes, then called with this
    // scope and the entry that currentEntry finds.
    LoginRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.RegisterContent(viewModel: AppViewModel, navController: NavHostController) {
    RegisterRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.HomeContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    context: Context,
    onOpenSupport: () -> Unit
) {
    // HomeRoute's content is an extension on AnimatedContentScope declared inside the class, so
    // with() supplies the route as dispatch receiver while this scope stays the extension
    // receiver; the other with() calls below work the same way.
    with(HomeRoute(viewModel, navController, settings, context, onOpenSupport)) { content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.OffersContent(
    viewModel: AppViewModel,
    context: Context,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit
) {
    with(OffersRoute(viewModel, context, onNavigateWalletTab, onOpenSupport)) { content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.AnnouncementsContent(viewModel: AppViewModel, navController: NavHostController) {
    with(AnnouncementsRoute(viewModel, navController)) { content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.GamesContent(viewModel: AppViewModel, navController: NavHostController) {
    GamesDestination(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.HubGamesContent(viewModel: AppViewModel, navController: NavHostController) {
    HubGamesDestination(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.JoinSlotContent(viewModel: AppViewModel, navController: NavHostController) {
    // A missing matchId argument falls back to an empty id instead of throwing.
    val matchId = currentEntry().arguments?.getString("matchId") ?: ""
    // The chosen slots go to JoinConfirm, pushed above this screen, so Back from confirmation
    // returns to the selection.
    JoinSlotScreen(
        viewModel = viewModel,
        matchId = matchId,
        onBack = { navController.popBackStack() },
        onSlotsSelected = { slots -> navController.navigate(Screen.JoinConfirm.createRoute(matchId, slots)) }
    )
}

/**
 * Confirming keeps (match, slots, names) as the pending join. With Unity ads on, the rewarded
 * CONFIRM ad runs first; otherwise the app shell shows the CONFIRM custom video ad, if any. The join
 * follows either way, since a failed ad must not block it.
 */
@Composable
internal fun AnimatedContentScope.JoinConfirmContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    context: Context,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    pendingJoinMatchId: MutableState<String?>,
    unityAdLoading: MutableState<Boolean>
) {
    // Both values come from the entry's arguments; a slots value of "3,7" parses to [3, 7], and
    // any piece that is not an integer is dropped.
    val arguments = currentEntry().arguments
    val matchId = arguments?.getString("matchId") ?: ""
    // The slots travel comma-joined; "none" stands for an empty list.
    val slots = arguments?.getString("slots").orEmpty().split(",").mapNotNull { it.toIntOrNull() }
    // onConfirmJoin clears pendingJoinMatchId before storing the join, so a custom ad that ends
    // next takes the join branch of finishCustomAd rather than reopening slot choice. Without an
    // Activity, or with Unity ads off, nothing here joins; the shell's effect keyed on the pending
    // join then shows the CONFIRM custom ad or joins at once.
    JoinConfirmScreen(
        viewModel = viewModel,
        matchId = matchId,
        slotNumbers = slots,
        onBack = { navController.popBackStack() },
        onNavigateToAddCoins = { navController.navigate(Screen.AddMoney.route) },
        onConfirmJoin = { chosen, names ->
            pendingJoinMatchId.value = null
            pendingConfirmJoin.value = Triple(matchId, chosen, names)
            val activity = context as? Activity
            if (activity != null && UnityAdsManager.shouldShowAds(settings.value)) {
                // Set in the same callback as the pending join, so when the shell's effect for
                // that join runs after recomposition it sees the flag and leaves the join to this
                // Unity path.
                unityAdLoading.value = true
                // Takes the failure message and ignores it, so completion and failure both clear
                // the loading flag and then join.
                val finish = { _: String ->
                    unityAdLoading.value = false
                    joinPending(viewModel, pendingConfirmJoin)
                }
                // The CONFIRM placement is shown with the settings as they stand at the moment of
                // the tap.
                UnityAdsManager.showRewarded(
                    activity, settings.value, UnityAdsManager.Placement.CONFIRM,
                    onComplete = { finish("") }, onFailed = finish
                )
            }
        },
        onJoined = {
            navController.navigate(Screen.MatchDetail.createRoute(matchId)) {
                // Inclusive pops JoinSlot and the JoinConfirm entry above it, so Back from match
                // detail skips the finished join screens.
                popUpTo(Screen.JoinSlot.route) { inclusive = true }
            }
        }
    )
}

/** Joins the pending (match, slots, names), if any, and clears it. */
internal fun joinPending(
    viewModel: AppViewModel,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>
) {
    // Returns at once when no join is pending, so a call after the join has run, or with nothing
    // stored, does nothing.
    val (matchId, slots, names) = pendingConfirmJoin.value ?: return
    // Cleared before joinMatch, so a second call, from the shell's effect or an ad callback, finds
    // null and cannot join the same match twice.
    pendingConfirmJoin.value = null
    viewModel.joinMatch(matchId, slots, names)
}

/**
 * The JOIN step's ad gate: with custom video ads on and an ad for the JOIN slot, the match id is
 * remembered and the ad shown (the app shell goes on to the slots when it ends or fails);
 * otherwise the slot choice opens at once.
 */
internal fun navigateToJoinWithAdGate(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingJoinMatchId: MutableState<String?>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    activeCustomAd: MutableState<CustomVideoAd?>,
    matchId: String
) {
    // The ad counts only if one exists for the JOIN slot and isEnabled accepts the current
    // settings; if either check fails the result is null.
    val ad = CustomVideoAdManager.adForSlot(customVideoAds.value, CustomVideoAdSlot.JOIN)
        ?.takeIf { CustomVideoAdManager.isEnabled(settings.value) }
    if (ad == null) {
        // With no ad, slot choice opens at once and the pending states are left as they are.
        navController.navigate(Screen.JoinSlot.createRoute(matchId))
        return
    }
    // Clearing the confirm join keeps the two pending states exclusive, so finishCustomAd, which
    // checks pendingJoinMatchId first, opens slot choice for this match.
    pendingConfirmJoin.value = null
    pendingJoinMatchId.value = matchId
    // Setting the ad makes the shell draw CustomVideoAdOverlay; its end or failure calls
    // finishCustomAd.
    activeCustomAd.value = ad
}

@Composable
internal fun AnimatedContentScope.MatchesContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingJoinMatchId: MutableState<String?>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    activeCustomAd: MutableState<CustomVideoAd?>
) {
    // The route receives the same states that navigateToJoinWithAdGate takes.
    MatchesRoute(viewModel, navController, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.MatchResultDetailContent(viewModel: AppViewModel, navController: NavHostController) {
    MatchResultDetailRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.MatchDetailContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingJoinMatchId: MutableState<String?>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    activeCustomAd: MutableState<CustomVideoAd?>
) {
    MatchDetailRoute(viewModel, navController, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.LeaderboardContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit
) {
    LeaderboardRoute(viewModel, navController, onNavigateWalletTab, onOpenSupport)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.ProfileContent(
    viewModel: AppViewModel,
    onNavigateWalletTab: () -> Unit,
    navController: NavHostController,
    onOpenSupport: () -> Unit
) {
    // Wallet and support go through the shell's callbacks, which switch tab or open the support
    // URL; every other entry pushes its route above the profile.
    ProfileScreen(
        viewModel = viewModel,
        onNavigateToWallet = onNavigateWalletTab,
        onNavigateToSupport = onOpenSupport,
        onNavigateToMyProfile = { navController.navigate(Screen.MyProfile.route) },
        onNavigateToPrivacyPolicy = { navController.navigate(Screen.PrivacyPolicy.route) },
        onNavigateToTermsConditions = { navController.navigate(Screen.TermsConditions.route) },
        onNavigateToAppDeveloper = { navController.navigate(Screen.AppDeveloper.route) },
        onNavigateToNotifications = { navController.navigate(Screen.Notifications.route) },
        onNavigateToReferral = { navController.navigate(Screen.Referral.route) },
        onNavigateToSettings = { navController.navigate(Screen.Settings.route) }
    )
}

@Composable
internal fun AnimatedContentScope.PrivacyPolicyContent(navController: NavHostController, settings: State<Map<String, String>>) {
    // Reading settings.value here recomposes the page whenever the settings change.
    PrivacyPolicyScreen(settings = settings.value, onBack = { navController.popBackStack() })
}

@Composable
internal fun AnimatedContentScope.TermsConditionsContent(navController: NavHostController, settings: State<Map<String, String>>) {
    TermsConditionsScreen(settings = settings.value, onBack = { navController.popBackStack() })
}

@Composable
internal fun AnimatedContentScope.AppDeveloperContent(viewModel: AppViewModel, navController: NavHostController) {
    AppDeveloperScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
}

@Composable
internal fun AnimatedContentScope.WalletContent(viewModel: AppViewModel, navController: NavHostController, onOpenSupport: () -> Unit) {
    // Support goes to the shell's onOpenSupport rather than to a route.
    WalletRoute(viewModel, navController, onOpenSupport)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.AddMoneyContent(viewModel: AppViewModel, navController: NavHostController) {
    AddMoneyRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.WithdrawContent(viewModel: AppViewModel, navController: NavHostController) {
    WithdrawRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.TransactionHistoryContent(viewModel: AppViewModel, navController: NavHostController) {
    TransactionHistoryRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.NotificationsContent(viewModel: AppViewModel, navController: NavHostController) {
    NotificationsRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.ReferralContent(viewModel: AppViewModel, navController: NavHostController) {
    ReferralRoute(viewModel, navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.SettingsContent(navController: NavHostController) {
    with(SettingsRoute(navController)) { content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.MyProfileContent(viewModel: AppViewModel, navController: NavHostController) {
    with(MyProfileRoute(viewModel, navController)) { content(currentEntry()) }
}
