/*
 * Fixed sample data for the app's screens, plus a coin-to-rupee helper. Every property is a val
 * built once, when the object is first used, and the lists come from listOf, so they are
 * read-only. Records refer to each other: each Match's second argument equals the id of the Game
 * with the same name, transaction reference codes embed match ids, and the current user's counts
 * reappear in the leaderboard.
 */
package com.zalviria.app.data

import com.zalviria.app.data.model.AppNotification
import com.zalviria.app.data.model.Challenge
import com.zalviria.app.data.model.ChallengeStatus
import com.zalviria.app.data.model.Game
import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.data.model.ShopProduct
import com.zalviria.app.data.model.Transaction
import com.zalviria.app.data.model.TransactionStatus
import com.zalviria.app.data.model.TransactionType
import com.zalviria.app.data.model.User

object MockData {
    const val COINS_PER_RUPEE = 100.0

    /**
     * Divides by COINS_PER_RUPEE, so coinsToRupees(245000.0), the current user's balance figure,
     * gives 2450.0.
     */
    fun coinsToRupees(coins: Double): Double = coins / COINS_PER_RUPEE

    /**
     * 89 wins from 156 matches is a win rate of about 57%. The username also fills the fourth
     * argument of every transaction.
     */
    val currentUser = User(
        id = "1",
        username = "GamerPro",
        email = "gamer@example.com",
        phone = "9876543210",
        balance = 245_000.0,
        winnings = 1_850_000.0,
        referralCode = "CLASHY2026",
        totalMatches = 156,
        matchesWon = 89,
        isVerified = true,
        joinedDate = "2026-01-15"
    )

    /**
     * The second argument is "1" and the seventh is 0 in every game. The last number falls from
     * 856 to 178, so the list is already sorted by it in descending order.
     */
    val games = listOf(
        Game("1", "1", "FULL MAP", "", "Tournament Only", true, 0, 856),
        Game("2", "1", "ONLY HEADSHOT", "", "Tournament Only", true, 0, 624),
        Game("3", "1", "EASY SURVIVAL", "", "Tournament Only", true, 0, 512),
        Game("4", "1", "HARD SURVIVAL", "", "Tournament Only", true, 0, 389),
        Game("5", "1", "CS 4VS4", "", "Tournament Only", true, 0, 234),
        Game("6", "1", "CS 6VS6", "", "Tournament Only", true, 0, 178)
    )

    /**
     * Despite the name, the statuses are mixed: eleven entries hold seven UPCOMING, three LIVE and
     * one COMPLETED. In all of them the ninth argument is 0.0 and the tenth is "Free". The two
     * integer counts are equal in five entries, which include every LIVE and COMPLETED one. The
     * schedule strings are written day/month/year with a 12-hour time and AM/PM, which
     * MatchTimeFormatter cannot parse, so formatIndia returns them unchanged.
     */
    val upcomingMatches = listOf(
        Match("3879", "1", "FULL MAP", "FULL MAP TOURNAMENT | SOLO", "26/04/2026 9:00 PM", 32, 28, 50000.0, 0.0, "Free", "Solo", MatchStatus.UPCOMING, mapType = "Bermuda"),
        Match("3878", "1", "FULL MAP", "FULL MAP TOURNAMENT | SOLO", "26/04/2026 8:00 PM", 32, 32, 50000.0, 0.0, "Free", "Solo", MatchStatus.UPCOMING, mapType = "Purgatory"),
        Match("3877", "1", "FULL MAP", "FULL MAP TOURNAMENT | DUO", "26/04/2026 7:00 PM", 48, 30, 24000.0, 0.0, "Free", "Duo", MatchStatus.UPCOMING, mapType = "Kalahari"),
        Match("3870", "1", "FULL MAP", "FULL MAP TOURNAMENT | DUO", "25/04/2026 7:30 PM", 48, 48, 24000.0, 0.0, "Free", "Duo", MatchStatus.LIVE, mapType = "Alpine"),
        Match("3855", "2", "ONLY HEADSHOT", "ONLY HEADSHOT TOURNAMENT | SOLO", "25/04/2026 6:00 PM", 16, 12, 20000.0, 0.0, "Free", "Solo", MatchStatus.UPCOMING, mapType = "Clocktower"),
        Match("3856", "2", "ONLY HEADSHOT", "ONLY HEADSHOT BATTLE | SOLO", "25/04/2026 8:00 PM", 16, 16, 20000.0, 0.0, "Free", "Solo", MatchStatus.LIVE, mapType = "Peak"),
        Match("3850", "3", "EASY SURVIVAL", "EASY SURVIVAL CHAMPIONSHIP | SQUAD", "24/04/2026 9:00 PM", 48, 48, 100000.0, 0.0, "Free", "Squad", MatchStatus.COMPLETED, mapType = "Bermuda"),
        Match("3851", "4", "HARD SURVIVAL", "HARD SURVIVAL | SQUAD", "25/04/2026 9:30 PM", 48, 40, 200000.0, 0.0, "Free", "Squad", MatchStatus.UPCOMING, mapType = "Bermuda"),
        Match("3860", "5", "CS 4VS4", "CS 4VS4 TEAM BATTLE", "25/04/2026 5:00 PM", 32, 20, 40000.0, 0.0, "Free", "Squad", MatchStatus.UPCOMING, mapType = "Factory"),
        Match("3861", "6", "CS 6VS6", "CS 6VS6 CLASH | SQUAD", "26/04/2026 6:00 PM", 12, 8, 60000.0, 0.0, "Free", "Squad", MatchStatus.UPCOMING, mapType = "Bermuda"),
        Match("3862", "6", "CS 6VS6", "CS 6VS6 SHOWDOWN | SQUAD", "26/04/2026 8:00 PM", 12, 12, 80000.0, 0.0, "Free", "Squad", MatchStatus.LIVE, mapType = "Kalahari")
    )

    /**
     * OPEN and CANCELLED challenges leave the fifth argument empty, while ACTIVE and COMPLETED
     * ones fill it. Only the COMPLETED one passes a ninth argument, and it equals its fourth. The
     * timestamps fit the year-month-day hour:minute pattern, so MatchTimeFormatter renders them in
     * its full form.
     */
    val challenges = listOf(
        Challenge("719", "No_719", "ONLY HEADSHOT", "DarkKnight", "", 5000.0, ChallengeStatus.OPEN, "2026-05-10 15:44"),
        Challenge("718", "No_718", "FULL MAP", "SnipeKing", "", 10000.0, ChallengeStatus.OPEN, "2026-05-09 15:34"),
        Challenge("717", "No_717", "CS 4VS4", "ProGamer", "AceShooter", 7500.0, ChallengeStatus.ACTIVE, "2026-05-06 22:11"),
        Challenge("716", "No_716", "CS 4VS4", "BlazeFire", "StormX", 5000.0, ChallengeStatus.COMPLETED, "2026-05-05 20:50", "BlazeFire"),
        Challenge("715", "No_715", "FULL MAP", "NightHawk", "", 20000.0, ChallengeStatus.CANCELLED, "2026-05-04 10:01")
    )

    /**
     * Amounts are positive for every type, ENTRY_FEE and WITHDRAWAL included. The WIN-3850 and
     * ENT-3850 codes point at the COMPLETED match 3850, and ENT-3879 points at an upcoming one.
     * WIN-3845 has no match in upcomingMatches. The one PENDING row is the 20000 UPI withdrawal
     * that the second notification reports.
     */
    val transactions = listOf(
        Transaction("1", "52729", "1", "GamerPro", 3000.0, TransactionType.DEPOSIT, TransactionStatus.COMPLETE, "Reward", "E88ri3di", date = "2026-05-10 21:59"),
        Transaction("2", "52728", "1", "GamerPro", 100000.0, TransactionType.DEPOSIT, TransactionStatus.COMPLETE, "Purchase", "qapLhDpB", date = "2026-05-10 21:59"),
        Transaction("3", "52727", "1", "GamerPro", 50000.0, TransactionType.WIN, TransactionStatus.COMPLETE, "Tournament", "WIN-3850", date = "2026-05-10 21:58"),
        Transaction("4", "52726", "1", "GamerPro", 800.0, TransactionType.ENTRY_FEE, TransactionStatus.COMPLETE, "Match", "ENT-3879", date = "2026-05-10 21:58"),
        Transaction("5", "52724", "1", "GamerPro", 20000.0, TransactionType.WITHDRAWAL, TransactionStatus.PENDING, "UPI", "wUk5eJF4", date = "2026-05-10 21:58"),
        Transaction("6", "52720", "1", "GamerPro", 5000.0, TransactionType.REFERRAL_BONUS, TransactionStatus.COMPLETE, "Referral", "REF-001", date = "2026-05-09 18:30"),
        Transaction("7", "52715", "1", "GamerPro", 1500.0, TransactionType.ENTRY_FEE, TransactionStatus.COMPLETE, "Match", "ENT-3850", date = "2026-05-08 20:00"),
        Transaction("8", "52710", "1", "GamerPro", 100000.0, TransactionType.WIN, TransactionStatus.COMPLETE, "Tournament", "WIN-3845", date = "2026-05-07 22:15")
    )

    /**
     * Entries are ordered by rank, not by earnings: rank 11 earns 1,850,000, more than ranks 9 and
     * 10. That figure equals currentUser.winnings, and its 89 equals matchesWon.
     */
    val leaderboard = listOf(
        LeaderboardEntry(1, "ProSlayer", "", 234, 4_500_000.0, 1520),
        LeaderboardEntry(2, "DarkKnight", "", 198, 3_800_000.0, 1340),
        LeaderboardEntry(3, "SnipeKing", "", 187, 3_500_000.0, 1290),
        LeaderboardEntry(4, "AceShooter", "", 176, 3_200_000.0, 1180),
        LeaderboardEntry(5, "BlazeFire", "", 165, 2_800_000.0, 1050),
        LeaderboardEntry(6, "StormX", "", 154, 2_500_000.0, 980),
        LeaderboardEntry(7, "NightHawk", "", 143, 2_200_000.0, 910),
        LeaderboardEntry(8, "RapidFire", "", 132, 1_900_000.0, 850),
        LeaderboardEntry(9, "QuickScope", "", 121, 1_600_000.0, 780),
        LeaderboardEntry(10, "ShadowX", "", 110, 1_300_000.0, 720),
        LeaderboardEntry(11, "GamerPro", "", 89, 1_850_000.0, 650)
    )

    /**
     * The fifth argument has five distinct values, one per entry. The last argument is false only
     * for the two newest entries.
     */
    val notifications = listOf(
        AppNotification("1", "🏆 Tournament Starting!", "FULL MAP TOURNAMENT | SOLO MODE starts in 30 minutes!", "", "tournament", "2026-05-10 20:30", false),
        AppNotification("2", "💰 Withdrawal Approved", "Your withdrawal of 20,000 coins via UPI processed.", "", "payment", "2026-05-10 18:00", false),
        AppNotification("3", "🎮 New Match!", "ONLY HEADSHOT tournament starting at 6:00 PM", "", "challenge", "2026-05-10 15:44", true),
        AppNotification("4", "🎉 You Won!", "You won 50,000 coins in EASY SURVIVAL CHAMPIONSHIP!", "", "win", "2026-05-09 22:00", true),
        AppNotification("5", "📢 New Update", "Version 2.0 with new games and features!", "", "general", "2026-05-08 10:00", true)
    )

    /**
     * The two Coins packs give 10,000 coins for 99.0 and 55,000 with bonus for 449.0, about 101
     * and 122 coins per unit of that fourth argument.
     */
    val shopProducts = listOf(
        ShopProduct("1", "Coin Pack - 10,000", "Get 10,000 coins instantly", 99.0, "", "Coins", true),
        ShopProduct("2", "Coin Pack - 50,000", "Get 50,000 coins + 5,000 bonus", 449.0, "", "Coins", true),
        ShopProduct("3", "Elite Pass", "Monthly elite pass with exclusive rewards", 299.0, "", "Pass", true),
        ShopProduct("4", "Custom Room Card", "Create unlimited custom rooms for 7 days", 149.0, "", "Cards", true),
        ShopProduct("5", "Name Change Card", "Change your in-game name", 49.0, "", "Cards", true)
    )

    val instagramUrl = "https://instagram.com/example_app"
    val youtubeUrl = "https://youtube.com/@example_app"
    val totalUsers = 40724
    /**
     * This platform-wide count is separate from currentUser.totalMatches, which is 156.
     */
    val totalMatches = 3676
}
