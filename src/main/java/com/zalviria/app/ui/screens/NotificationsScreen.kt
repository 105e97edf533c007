/*
 * Lists the user's notifications from AppViewModel.notifications, clearing any stale error and
 * loading them when the screen first composes. Each entry is a NotificationCard. Only cards whose
 * linkUrl is not blank are clickable, and a tap hands the trimmed link to the system as an
 * ACTION_VIEW intent. Errors and the empty state are rendered as list items, placed above the
 * cards or shown instead of them.
 */
package com.zalviria.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.MatchTimeFormatter
import com.zalviria.app.data.model.AppNotification
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.gray500
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/** The user's notifications, newest as the server orders them; one with a link opens it. */
@Composable
fun NotificationsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val notifications by viewModel.notifications.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // Needed to start the link's activity from the click handler.
    val context = LocalContext.current
    // Keyed on Unit, so it runs once per entry into composition. Because clearing comes first, an
    // error raised by this load is not wiped by the same effect.
    LaunchedEffect(Unit) {
        viewModel.clearError()
        viewModel.loadNotifications()
    }
    Scaffold(topBar = { BackTopBar("Notifications", onBack) }) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The error is the first list item, so it scrolls with the cards.
            error?.let { item { ListMessage(it, color = danger) } }
            // The empty message is skipped when there is an error, so a failed load shows only the
            // error rather than saying there are none.
            if (notifications.isEmpty() && error == null) {
                item { ListMessage("No notifications yet") }
            }
            // No key is given, so items are tracked by position.
            items(notifications) { notification ->
                NotificationCard(notification) {
                    // No app for the link (or a malformed one) leaves the tap without effect.
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(notification.linkUrl.trim()))) }
                }
            }
        }
    }
}

@Composable
private fun NotificationCard(notification: AppNotification, onOpenLink: () -> Unit) {
    // A whitespace-only link counts as none, matching the trim applied when the link is opened.
    val hasLink = notification.linkUrl.isNotBlank()
    // The disabled colors equal the enabled ones, so a card without a link looks the same and
    // simply takes no clicks.
    Card(
        onClick = onOpenLink,
        enabled = hasLink,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            disabledContainerColor = MaterialTheme.colorScheme.surface,
            disabledContentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(red600.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.Notifications, contentDescription = null, modifier = Modifier.size(20.dp), tint = red600)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the text take the width left over after the icon and spacer.
            Column(Modifier.weight(1f)) {
                Text(
                    notification.title,
                    fontSize = 14.sp,
                    fontWeight = if (notification.isRead) FontWeight.Medium else FontWeight.Bold
                )
                Spacer(Modifier.height(2.dp))
                Text(notification.message, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, lineHeight = 18.sp)
                Spacer(Modifier.height(6.dp))
                Row {
                    Text(MatchTimeFormatter.formatIndiaDateTime(notification.date), fontSize = 11.sp, color = gray500)
                    // The weighted spacer pushes the Open hint to the right edge; the hint appears
                    // only on cards that open a link.
                    if (hasLink) {
                        Spacer(Modifier.weight(1f))
                        Text("Open ›", fontSize = 11.sp, color = red600, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
