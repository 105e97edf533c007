package com.zalviria.app.navigation

/**
 * Every destination of the NavHost. A template's {placeholders} are the navArgument names that
 * ClashyZoneAppNavContent registers, and createRoute fills them in.
 */
sealed class Screen(val route: String) {
    object Welcome : Screen("welcome")
    object Login : Screen("login")
    object Register : Screen("register")
    object Home : Screen("home")
    // ClashyBottomBar compares a tab's route with this one to draw its "%" glyph.
    object Offers : Screen("offers")
    object Announcements : Screen("announcements")
    object Games : Screen("games")
    object HubGames : Screen("hub_games/{hubId}") {
        fun createRoute(hubId: String) = "hub_games/$hubId"
    }
    object JoinSlot : Screen("join_slot/{matchId}") {
        fun createRoute(matchId: String) = "join_slot/$matchId"
    }
    object JoinConfirm : Screen("join_confirm/{matchId}/{slots}") {
        /**
         * slots is a plain string argument, so the list goes in comma-joined ("1,3"). An empty list
         * is written as "none": an empty path segment would not match the template.
         */
        fun createRoute(matchId: String, slots: List<Int>) =
            "join_confirm/$matchId/${slots.joinToString(",").ifEmpty { "none" }}"
    }
    object Matches : Screen("matches/{gameId}") {
        fun createRoute(gameId: String) = "matches/$gameId"
    }
    object MatchResultDetail : Screen("match_result/{matchId}") {
        fun createRoute(matchId: String) = "match_result/$matchId"
    }
    object MatchDetail : Screen("match_detail/{matchId}") {
        fun createRoute(matchId: String) = "match_detail/$matchId"
    }
    object Leaderboard : Screen("leaderboard")
    object Profile : Screen("profile")
    object PrivacyPolicy : Screen("privacy_policy")
    object TermsConditions : Screen("terms_conditions")
    object AppDeveloper : Screen("app_developer")
    object Wallet : Screen("wallet")
    object AddMoney : Screen("add_money")
    object Withdraw : Screen("withdraw")
    object TransactionHistory : Screen("transaction_history")
    object Notifications : Screen("notifications")
    object Referral : Screen("referral")
    object Settings : Screen("settings")
    object MyProfile : Screen("my_profile")
}
