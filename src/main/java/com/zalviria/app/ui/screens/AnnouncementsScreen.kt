/*
 * Lists announcements from the view model as cards. On entry it clears the shared error and asks
 * for a fresh load. It then shows the collected list, topped by either an error line or an
 * empty-state message. The list and the error are both state flows, so the page updates itself
 * when the load finishes.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/** Every announcement, each with its title and message. */
@Composable
fun AnnouncementsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val announcements by viewModel.announcements.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // A message left by another screen is cleared, so only this load's failure shows here.
    LaunchedEffect(Unit) {
        // This runs before loadAnnouncements, so an error raised by this load is not cleared away.
        viewModel.clearError()
        // The Unit key means this runs once each time the screen enters composition.
        viewModel.loadAnnouncements()
    }
    Scaffold(topBar = { BackTopBar("Announcements", onBack) }) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The error line sits at the top of the list, and any announcements already held still
            // show beneath it.
            error?.let { item { ListMessage(it, color = danger) } }
            // The empty message shows only when there is no error, so a failed load shows just the
            // error. No loading state is read, so the message also shows while the first load is
            // pending.
            if (announcements.isEmpty() && error == null) {
                item { ListMessage("No announcements yet") }
            }
            // No item key is given, so cards are tracked by position in the list.
            items(announcements) { announcement ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // contentDescription is null because the icon only decorates the title
                            // next to it.
                            Icon(Icons.Filled.Campaign, contentDescription = null, modifier = Modifier.size(20.dp), tint = red600)
                            Spacer(Modifier.width(8.dp))
                            Text(announcement.title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.height(6.dp))
                        // The 18sp line height spaces wrapped lines of the 13sp message apart.
                        Text(announcement.message, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, lineHeight = 18.sp)
                    }
                }
            }
        }
    }
}
