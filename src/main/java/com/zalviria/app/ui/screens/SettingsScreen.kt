/*
 * Shows a static about page: the logo, the app name and the build's version string, centred in a
 * column under a back bar, with no state of its own. onBack is handed straight to the bar and is
 * the page's only action.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.BuildConfig
import com.zalviria.app.R
import com.zalviria.app.ui.components.AppLogo

/** The app's name and the installed version. */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    // The scaffold's inner padding is applied before the extra 24 dp, so the content first clears
    // the bar and then gets its own margin.
    Scaffold(topBar = { BackTopBar("Settings", onBack) }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            AppLogo(size = 88.dp)
            Text(stringResource(R.string.app_name), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // VERSION_NAME is fixed when the app is built, so this shows the installed build and
            // nothing fetched at run time.
            Text("Version ${BuildConfig.VERSION_NAME}", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
