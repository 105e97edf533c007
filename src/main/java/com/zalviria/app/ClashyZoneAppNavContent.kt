/*
 * Builds the app's navigation graph, registering one Compose destination per Screen route and
 * rendering the matching Content composable with the dependencies that screen needs. The class is
 * built with the nav controller, the view model, the settings and custom-ad maps as read-only
 * State, and several MutableState holders. Calling it inside a composition with the scaffold's
 * inner padding emits the NavHost. The join and ad holders are created outside the graph, so the
 * match list, match detail and join-confirm destinations read and write the same instances. A
 * value set on one of those screens is still there after navigating to another. Routes with
 * placeholders declare every argument as a string.
 */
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
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.navArgument
import com.zalviria.app.data.model.CustomVideoAd
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Holds only references. Each field is handed unchanged to the destination composables, so a new
 * dependency has to be added here and passed into every composable that uses it. The state holders
 * belong to the caller and are shared by reference.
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
     * The operator form lets callers write navContent(innerPadding) like any composable call. The
     * NavHost opens on startRoute, so that value picks the first screen shown.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The modifier chain sits on the host itself, so every destination gets the same bottom
        // spacing and none receives innerPadding directly. No top or side padding from the
        // scaffold is applied here.
        NavHost(
            navController,
            startRoute,
            Modifier
                .fillMaxSize()
                .then(
                    // With a bottom bar the scaffold's bottom inset is applied, otherwise the system navigation bar inset
                    if (showBottomBar) {
                        // Only the bottom value is read. For example, if innerPadding is
                        // PaddingValues(top = 64.dp, bottom = 80.dp), the host gets 80.dp at the
                        // bottom and 0.dp at the top.
                        Modifier.padding(
                            bottom = innerPadding.calculateBottomPadding()
                        )
                    } else {
                        // This inset comes from the window insets rather than from innerPadding.
                        Modifier.navigationBarsPadding()
                    }
                )
        ) {
            composable(
                Screen.Welcome.route
            ) {
                WelcomeContent(viewModel, navController)
            }
            composable(
                Screen.Login.route
            ) {
                LoginContent(viewModel, navController)
            }
            composable(
                Screen.Register.route
            ) {
                RegisterContent(viewModel, navController)
            }
            composable(
                Screen.Home.route
            ) {
                HomeContent(
                    viewModel,
                    navController,
                    settingsState,
                    context,
                    onOpenSupport
                )
            }
            composable(
                Screen.Offers.route
            ) {
                OffersContent(
                    viewModel,
                    context,
                    onNavigateWalletTab,
                    onOpenSupport
                )
            }
            composable(
                Screen.Announcements.route
            ) {
                AnnouncementsContent(viewModel, navController)
            }
            composable(
                Screen.Games.route
            ) {
                GamesContent(viewModel, navController)
            }
            // The hubId argument is declared as a string, but the back stack entry is not
            // forwarded, so HubGamesContent receives only the view model and the controller.
            composable(
                Screen.HubGames.route,
                listOf(
                    navArgument(
                        "hubId"
                    ) {
                        type = NavType.StringType
                    }
                )
            ) {
                HubGamesContent(viewModel, navController)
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
            ) {
                JoinSlotContent(viewModel, navController)
            }
            // Both matchId and slots arrive as text from the route. They are not the List<Int> and
            // List<String> held by pendingConfirmJoinState.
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
            ) {
                // Only this destination receives unityAdLoadingState. It also gets both
                // pending-join holders shared with the match screens, and the confirm holder's
                // value is a nullable Triple of String, List<Int> and List<String>.
                JoinConfirmContent(
                    viewModel,
                    navController,
                    settingsState,
                    context,
                    pendingConfirmJoinState,
                    pendingJoinMatchIdState,
                    unityAdLoadingState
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
            ) {
                // MatchesContent and MatchDetailContent take the same seven arguments in the same
                // order, with pendingJoinMatchIdState before pendingConfirmJoinState.
                // JoinConfirmContent takes those two the other way round, but their types differ,
                // so a swapped call does not compile.
                MatchesContent(
                    viewModel,
                    navController,
                    settingsState,
                    customVideoAdsState,
                    pendingJoinMatchIdState,
                    pendingConfirmJoinState,
                    activeCustomAdState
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
            ) {
                MatchResultDetailContent(viewModel, navController)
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
            ) {
                // Shares activeCustomAdState and customVideoAdsState with the match list
                // destination. An ad set as active on one of the two screens is the same object
                // the other sees.
                MatchDetailContent(
                    viewModel,
                    navController,
                    settingsState,
                    customVideoAdsState,
                    pendingJoinMatchIdState,
                    pendingConfirmJoinState,
                    activeCustomAdState
                )
            }
            composable(
                Screen.Leaderboard.route
            ) {
                // LeaderboardContent takes onNavigateWalletTab after navController, while
                // ProfileContent below takes it before. Both are lambdas of different types from
                // the controller, so a misordered call fails to compile.
                LeaderboardContent(
                    viewModel,
                    navController,
                    onNavigateWalletTab,
                    onOpenSupport
                )
            }
            composable(
                Screen.Profile.route
            ) {
                ProfileContent(
                    viewModel,
                    onNavigateWalletTab,
                    navController,
                    onOpenSupport
                )
            }
            composable(
                Screen.PrivacyPolicy.route
            ) {
                // Neither this destination nor the terms screen gets the view model. Their only
                // data input is the settings map.
                PrivacyPolicyContent(
                    navController,
                    settingsState
                )
            }
            composable(
                Screen.TermsConditions.route
            ) {
                TermsConditionsContent(
                    navController,
                    settingsState
                )
            }
            composable(
                Screen.AppDeveloper.route
            ) {
                AppDeveloperContent(viewModel, navController)
            }
            composable(
                Screen.Wallet.route
            ) {
                // Receives onOpenSupport but not onNavigateWalletTab, since this destination is
                // the wallet screen itself reached by route.
                WalletContent(
                    viewModel,
                    navController,
                    onOpenSupport
                )
            }
            composable(
                Screen.AddMoney.route
            ) {
                AddMoneyContent(viewModel, navController)
            }
            composable(
                Screen.Withdraw.route
            ) {
                WithdrawContent(viewModel, navController)
            }
            composable(
                Screen.TransactionHistory.route
            ) {
                TransactionHistoryContent(viewModel, navController)
            }
            composable(
                Screen.Notifications.route
            ) {
                NotificationsContent(viewModel, navController)
            }
            composable(
                Screen.Referral.route
            ) {
                ReferralContent(viewModel, navController)
            }
            composable(
                Screen.Settings.route
            ) {
                // The only destination given just the controller, with no view model, settings or
                // callbacks.
                SettingsContent(navController)
            }
            composable(
                Screen.MyProfile.route
            ) {
                MyProfileContent(viewModel, navController)
            }
        }
    }
}
