/*
 * Shows a leaderboard as one scrolling list: a podium for the top-three entries, a 16 dp spacer,
 * then one row per remaining entry. The remaining rows are given no keys, so they are tracked by
 * position.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.ui.components.LeaderboardRow

internal class LeaderboardScreenContent(
    private val top3: List<LeaderboardEntry>,
    private val rest: List<LeaderboardEntry>,
    private val currentUsername: String?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 100 dp bottom padding leaves empty space after the last row, so that row can scroll
        // up past the bottom edge.
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 100.dp)) {
            // The podium is one lazy item, so it scrolls away with the rows instead of staying
            // pinned.
            item { Top3Podium(top3) }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            // The row whose username is the signed-in player's is shown as the current user
            items(rest.size) { i -> val e = rest[i]; LeaderboardRow(entry = e, isCurrentUser = e.username == currentUsername, modifier = Modifier.padding(horizontal = 16.dp)) }
        }
    }
}
