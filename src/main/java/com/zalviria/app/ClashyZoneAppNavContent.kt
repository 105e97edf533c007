package com.zalviria.app

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.navArgument
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Holds the navigation graph's inputs so the whole NavHost can be invoked as one composable. The
 * MutableState holders are created and owned by the caller and handed to several destinations, so
 * their values outlive any single back-stack entry.
 */
internal class ClashyZoneAppNavContent(
    private val navController: NavHostController,
    private val startRoute: String,
    private val showBottomBar: Boolean,
    private val viewModel: AppViewModel,
    private val settingsState: State<Map<String, String>>,
    private val context: Context,
    private val onOpenSupport: () -> Unit,
    private val onNavigateWalletTab: () -> Unit,
    private val customVideoAdsState: State<Map<String, CustomVideoAd>>,
    private val pendingConfirmJoinState: MutableState<Triple<String, List<Int>, List<String>>?>,
    private val pendingJoinMatchIdState: MutableState<String?>,
    private val unityAdLoadingState: MutableState<Boolean>,
    private val activeCustomAdState: MutableState<CustomVideoAd?>,
) {
    /**
     * Only the bottom of innerPadding is used. The top and horizontal insets are never applied
     * here.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // startRoute must equal one of the routes registered below, otherwise NavHost cannot
        // resolve its start destination.
        NavHost(
            this@ClashyZoneAppNavContent.navController,
            this@ClashyZoneAppNavContent.startRoute,
            Modifier
                .fillMaxSize()
                .then(
                    // With a bottom bar the scaffold's bottom inset is applied, otherwise the system navigation bar inset
                    if (this@ClashyZoneAppNavContent.showBottomBar) {
                        // Takes only the scaffold's bottom inset, which already covers the bottom
                        // bar, so the navigation bar inset is not added a second time.
                        Modifier.padding(
                            bottom = innerPadding.calculateBottomPadding()
                        )
                    } else {
                        // Without a bottom bar innerPadding is ignored entirely and only the
                        // system navigation bar inset is applied.
                        Modifier.navigationBarsPadding()
                    }
                )
        ) {
            composable(
                Screen.Welcome.route
            ) { entry: NavBackStackEntry ->
                WelcomeContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Login.route
            ) { entry: NavBackStackEntry ->
                LoginContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Register.route
            ) { entry: NavBackStackEntry ->
                RegisterContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Home.route
            ) { entry: NavBackStackEntry ->
                HomeContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.settingsState,
                    this@ClashyZoneAppNavContent.context,
                    this@ClashyZoneAppNavContent.onOpenSupport
                )
            }
            composable(
                Screen.Offers.route
            ) { entry: NavBackStackEntry ->
                OffersContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.context,
                    this@ClashyZoneAppNavContent.onNavigateWalletTab,
                    this@ClashyZoneAppNavContent.onOpenSupport
                )
            }
            composable(
                Screen.Announcements.route
            ) { entry: NavBackStackEntry ->
                AnnouncementsContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Games.route
            ) { entry: NavBackStackEntry ->
                GamesContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            // Each navArgument name must match a placeholder in the screen's route template, here
            // "hubId", or the argument is never filled. The entry itself is not read in this file.
            composable(
                Screen.HubGames.route,
                listOf(
                    navArgument(
                        "hubId"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) { entry: NavBackStackEntry ->
                HubGamesContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.JoinSlot.route,
                listOf(
                    navArgument(
                        "matchId"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) { entry: NavBackStackEntry ->
                JoinSlotContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            // Both matchId and slots are declared as plain strings, so whatever slots carries must
            // be written into one string by the code that builds this route.
            composable(
                Screen.JoinConfirm.route,
                listOf(
                    navArgument(
                        "matchId"
                    ) {
                        type = NavType.StringType
                    },
                    navArgument(
                        "slots"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) { entry: NavBackStackEntry ->
                JoinConfirmContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.settingsState,
                    this@ClashyZoneAppNavContent.context,
                    this@ClashyZoneAppNavContent.pendingConfirmJoinState,
                    this@ClashyZoneAppNavContent.pendingJoinMatchIdState,
                    this@ClashyZoneAppNavContent.unityAdLoadingState
                )
            }
            composable(
                Screen.Matches.route,
                listOf(
                    navArgument(
                        "gameId"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) { entry: NavBackStackEntry ->
                MatchesContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.settingsState,
                    this@ClashyZoneAppNavContent.customVideoAdsState,
                    this@ClashyZoneAppNavContent.pendingJoinMatchIdState,
                    this@ClashyZoneAppNavContent.pendingConfirmJoinState,
                    this@ClashyZoneAppNavContent.activeCustomAdState
                )
            }
            composable(
                Screen.MatchResultDetail.route,
                listOf(
                    navArgument(
                        "matchId"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) { entry: NavBackStackEntry ->
                MatchResultDetailContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.MatchDetail.route,
                listOf(
                    navArgument(
                        "matchId"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) { entry: NavBackStackEntry ->
                MatchDetailContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.settingsState,
                    this@ClashyZoneAppNavContent.customVideoAdsState,
                    this@ClashyZoneAppNavContent.pendingJoinMatchIdState,
                    this@ClashyZoneAppNavContent.pendingConfirmJoinState,
                    this@ClashyZoneAppNavContent.activeCustomAdState
                )
            }
            composable(
                Screen.Leaderboard.route
            ) { entry: NavBackStackEntry ->
                LeaderboardContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.onNavigateWalletTab,
                    this@ClashyZoneAppNavContent.onOpenSupport
                )
            }
            composable(
                Screen.Profile.route
            ) { entry: NavBackStackEntry ->
                ProfileContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.onNavigateWalletTab,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.onOpenSupport
                )
            }
            // The legal text screens get settingsState but no viewModel, so any content they show
            // comes from the settings map.
            composable(
                Screen.PrivacyPolicy.route
            ) { entry: NavBackStackEntry ->
                PrivacyPolicyContent(
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.settingsState
                )
            }
            composable(
                Screen.TermsConditions.route
            ) { entry: NavBackStackEntry ->
                TermsConditionsContent(
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.settingsState
                )
            }
            composable(
                Screen.AppDeveloper.route
            ) { entry: NavBackStackEntry ->
                AppDeveloperContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Wallet.route
            ) { entry: NavBackStackEntry ->
                WalletContent(
                    this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController,
                    this@ClashyZoneAppNavContent.onOpenSupport
                )
            }
            composable(
                Screen.AddMoney.route
            ) { entry: NavBackStackEntry ->
                AddMoneyContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Withdraw.route
            ) { entry: NavBackStackEntry ->
                WithdrawContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.TransactionHistory.route
            ) { entry: NavBackStackEntry ->
                TransactionHistoryContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Notifications.route
            ) { entry: NavBackStackEntry ->
                NotificationsContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.Referral.route
            ) { entry: NavBackStackEntry ->
                ReferralContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
            // SettingsContent receives only navController and no shared state.
            composable(
                Screen.Settings.route
            ) { entry: NavBackStackEntry ->
                SettingsContent(this@ClashyZoneAppNavContent.navController)
            }
            composable(
                Screen.MyProfile.route
            ) { entry: NavBackStackEntry ->
                MyProfileContent(this@ClashyZoneAppNavContent.viewModel,
                    this@ClashyZoneAppNavContent.navController)
            }
        }
    }
}
