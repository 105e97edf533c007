/*
 * Shows the app's logo, the developer's text and a card of contact rows, all read from the view
 * model's developer info. The screen asks for that info when it enters composition. Each contact
 * row is built from a cleaned field and opens its link through an ACTION_VIEW intent. While the
 * info is null, the screen shows the current error if there is one, or a spinner.
 */
package com.zalviria.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.components.AppLogo
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/** Who makes the app, and the contacts the admin set: WhatsApp, Telegram and email. */
@Composable
fun AppDeveloperScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val info by viewModel.appDeveloperInfo.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so it runs once per entry into composition. The error is cleared first
    // because, while info is null, a leftover error from another screen would take the error
    // branch below in place of the spinner.
    LaunchedEffect(Unit) {
        viewModel.clearError()
        viewModel.loadAppDeveloperInfo()
    }
    // A device with no app for the link throws ActivityNotFoundException; the tap then does nothing.
    fun open(link: String) {
        // runCatching swallows any exception from starting the activity, so a link that cannot be
        // opened never crashes the screen.
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    }

    Scaffold(topBar = { BackTopBar("App Developer", onBack) }) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppLogo(size = 88.dp)
            Spacer(Modifier.height(16.dp))
            // Copied to a local val because the delegated state property cannot be smart-cast; the
            // copy lets the branch below read its fields as non-null.
            val current = info
            when {
                current != null -> {
                    // Blank text gets no line and no spacer, so the contacts card sits right under
                    // the logo.
                    if (current.text.isNotBlank()) {
                        Text(current.text, fontSize = 14.sp, lineHeight = 21.sp, color = MaterialTheme.colorScheme.onSurface)
                        Spacer(Modifier.height(16.dp))
                    }
                    // wa.me takes the number as digits only, without "+" or spaces; only the
                    // contacts that are set get a row.
                    val whatsapp = current.whatsapp.filter { it.isDigit() }
                    // Trimming and dropping one leading "@" keeps the label from showing "@@" and
                    // gives a bare handle for the link; " @team " becomes "team".
                    val telegram = current.telegram.trim().removePrefix("@")
                    val email = current.email.trim()
                    // listOfNotNull drops each contact whose cleaned value is empty and keeps the
                    // order WhatsApp, Telegram, email; each Triple is icon, label, link. The
                    // WhatsApp label shows the trimmed original, so "+12 345" is shown as typed
                    // while the link uses "12345".
                    val contacts = listOfNotNull(
                        whatsapp.takeIf { it.isNotEmpty() }?.let { Triple(Icons.AutoMirrored.Filled.Chat, "WhatsApp: ${current.whatsapp.trim()}", "https://wa.me/$it") },
                        telegram.takeIf { it.isNotEmpty() }?.let { Triple(Icons.AutoMirrored.Filled.Send, "Telegram: @$it", "https://t.me/$it") },
                        email.takeIf { it.isNotEmpty() }?.let { Triple(Icons.Filled.Email, "Email: $it", "mailto:$it") }
                    )
                    if (contacts.isNotEmpty()) {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(18.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                        ) {
                            // A divider goes only between rows and never above the first, since
                            // index 0 skips it.
                            contacts.forEachIndexed { index, (icon, label, link) ->
                                if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                                ProfileMenuItem(icon, label) { open(link) }
                            }
                        }
                    }
                }
                // The error shows only while info is null; orEmpty is needed because the delegated
                // property is not smart-cast after the null check.
                error != null -> ListMessage(error.orEmpty(), color = danger)
                else -> CircularProgressIndicator(color = red600)
            }
        }
    }
}
