/*
 * Shows the user's referral code in a bordered card under a gift icon, with Copy and Share buttons
 * below it. Both buttons use the same referralCode and are disabled while it is blank, so neither
 * can copy or share an empty code; the card then shows a smaller grey placeholder instead. Copy
 * puts the code on the clipboard and confirms with a short toast. Share wraps the code in a
 * sentence, sends it as a plain-text ACTION_SEND intent and opens the system chooser. The top bar
 * gets the screen title and onBack.
 */
package com.zalviria.app.ui.screens

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.red600

/** The user's referral code, to copy or to share through any app. */
@Composable
fun ReferralScreen(referralCode: String, onBack: () -> Unit) {
    // The clipboard and context are read here, during composition, because the onClick lambdas run
    // later, outside composition, where CompositionLocals can't be read.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // A code made only of spaces counts as no code: "  " shows the placeholder and disables both
    // buttons.
    val hasCode = referralCode.isNotBlank()
    // The Scaffold's padding is applied before the 16dp inner padding, so the content starts below
    // the top bar and not under it.
    Scaffold(topBar = { BackTopBar("Referral", onBack) }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The icon is only decorative, so it has no content description; the heading below
            // gives the meaning to screen readers.
            Icon(Icons.Filled.CardGiftcard, contentDescription = null, modifier = Modifier.size(64.dp), tint = red600)
            Text("Invite your friends with your code", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.5.dp, red600.copy(alpha = 0.5f))
            ) {
                // hasCode sets the text, colour and size together. For example, "ABC123" shows in
                // red at 26sp, while a blank code shows "No referral code yet" at 14sp in
                // onSurfaceVariant.
                Text(
                    if (hasCode) referralCode else "No referral code yet",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                    color = if (hasCode) red600 else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = if (hasCode) 26.sp else 14.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
            }
            // Both buttons have weight(1f), so they split the row's width equally after the 12dp
            // gap.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // setText takes an AnnotatedString, so the plain code is wrapped in one; the toast
                // is the only sign to the user that the copy happened.
                OutlinedButton(
                    onClick = {
                        clipboard.setText(AnnotatedString(referralCode))
                        Toast.makeText(context, "Referral code copied", Toast.LENGTH_SHORT).show()
                    },
                    enabled = hasCode,
                    modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, red600)
                ) {
                    Icon(Icons.Filled.ContentCopy, contentDescription = null, tint = red600, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Copy", color = red600, fontWeight = FontWeight.Bold)
                }
                // createChooser shows the app picker on each tap instead of going straight to a
                // default app, and the shared text repeats the code exactly as it is shown in the
                // card.
                Button(
                    onClick = {
                        val send = Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "Join me and use my referral code $referralCode when you sign up.")
                        context.startActivity(Intent.createChooser(send, "Share referral code"))
                    },
                    enabled = hasCode,
                    modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = red600)
                ) {
                    // Unlike the Copy icon, this icon has no tint, so it takes the button's
                    // content colour on the red600 background.
                    Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Share", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
