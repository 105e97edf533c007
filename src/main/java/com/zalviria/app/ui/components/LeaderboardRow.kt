/*
 * Lays out a single leaderboard entry as one horizontal row. From left to right it shows a
 * fixed-width rank, a circular initials badge, a name that takes the leftover width, and a
 * right-aligned column of coins and record. Only isCurrentUser changes the look, by switching the
 * background tint.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.ui.theme.goldCoin
import com.zalviria.app.ui.theme.red50

/**
 * One ranking row below the podium: rank, initials, name, earnings and win/loss record. The
 * current user's row is tinted red50.
 */
@Composable
fun LeaderboardRow(entry: LeaderboardEntry, isCurrentUser: Boolean, modifier: Modifier = Modifier) {
    // clip comes before background, so the tint is drawn with rounded corners. padding comes
    // after, so it insets the content inside the tinted area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (isCurrentUser) red50 else MaterialTheme.colorScheme.surface)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 32dp width keeps the badge in the same column whatever the rank's length.
        Text("#${entry.rank}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(32.dp))
        // The initials are the first two characters uppercased, e.g. "rohit" gives "RO". A
        // one-character name gives a single letter.
        Box(
            modifier = Modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.outline),
            contentAlignment = Alignment.Center
        ) { Text(entry.username.take(2).uppercase(), color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name all the width the other parts leave. With softWrap off, a long
        // name stays on one line and is cut at the edge rather than wrapped.
        Text(entry.username, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f).padding(end = 4.dp), softWrap = false)
        Column(horizontalAlignment = Alignment.End) {
            // "%,.0f" rounds to whole coins and groups thousands by the default locale, e.g.
            // 12345.6 gives "12,346".
            Text("🪙${"%,.0f".format(entry.earnings)}", color = goldCoin, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // For example, 10 wins and 3 losses show as "10W / 3L".
            Text("${entry.wins}W / ${entry.losses}L", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
        }
    }
}
