/*
 * Renders a full-screen prompt telling the user that a new app version is available and sending
 * them to download it. The caller supplies the version name, release date, raw changelog text and
 * download URL. The changelog is split into bullet lines, the date row is hidden when blank, and a
 * generic note is shown when no changelog lines remain. The single button hands the URL to
 * whatever app handles an ACTION_VIEW intent. The only state the screen keeps is its scroll
 * position.
 */
package com.zalviria.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.gray700
import com.zalviria.app.ui.theme.gray800
import com.zalviria.app.ui.theme.gray900
import com.zalviria.app.ui.theme.red600

@Composable
fun ForceUpdateScreen(
    versionName: String,
    releaseDate: String,
    changelog: String,
    downloadUrl: String
) {
    // The context is read during composition and captured by the button's click lambda, which uses
    // it to start the viewing activity.
    val context = LocalContext.current
    // One changelog entry per non-blank line
    val notes = changelog.lines().map { it.trim() }.filter { it.isNotBlank() }

    // The background is applied before the system-bar insets, so white fills behind the status and
    // navigation bars while content starts below them. Scrolling sits inside the 24dp padding, so
    // a long changelog scrolls rather than being clipped.
    Column(
        Modifier.fillMaxSize().background(Color.White).navigationBarsPadding().statusBarsPadding()
            .padding(24.dp).verticalScroll(rememberScrollState())
    ) {
        Icon(Icons.Filled.SystemUpdate, null, modifier = Modifier.size(72.dp), tint = red600)
        Spacer(Modifier.height(20.dp))
        Text("New Update is Available", color = gray900, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(10.dp))
        Text("New Version: v$versionName", color = gray700, fontSize = 14.sp)
        // A blank or whitespace-only date drops this row entirely rather than showing an empty
        // label.
        if (releaseDate.isNotBlank()) Text("Updated On: $releaseDate", color = gray700, fontSize = 14.sp)

        Spacer(Modifier.height(28.dp))
        Text("What's New?", color = red600, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text("NEW FEATURES", color = gray800, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))

        // Changelog text made only of blank lines, such as "\n  \n", yields an empty list and
        // lands here.
        if (notes.isEmpty()) {
            Text("Performance improvements and bug fixes.", color = gray700, fontSize = 14.sp)
        } else {
            notes.forEach {
                // Each trimmed line gets a bullet prefix, so "  Fixed crash " shows as "• Fixed
                // crash".
                Text("\u2022 $it", modifier = Modifier.padding(vertical = 6.dp), color = gray800, fontSize = 14.sp)
            }
        }

        Spacer(Modifier.weight(1f))
        // This fixed gap keeps the button at least 32dp below the last note.
        Spacer(Modifier.height(32.dp))

        // The button is disabled and the click also checks for a blank URL, so an empty
        // downloadUrl never launches an intent. A non-blank URL that no installed app can open
        // makes startActivity throw; runCatching absorbs that, so the tap does nothing.
        Button(
            onClick = { if (downloadUrl.isNotBlank()) runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))) } },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            enabled = downloadUrl.isNotBlank(),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = red600)
        ) {
            Text("Update Now", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}
