package com.zalviria.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The app has a single light look: red brand colour on white surfaces and a faint gray page.
private val ClashyZoneColors = lightColorScheme(
    primary = Red600,
    onPrimary = Color.White,
    primaryContainer = Red100,
    onPrimaryContainer = DarkRed,
    secondary = Red800,
    onSecondary = Color.White,
    tertiary = GoldCoin,
    background = gray50,
    onBackground = Gray900,
    surface = Color.White,
    onSurface = Gray900,
    surfaceVariant = gray100,
    onSurfaceVariant = Gray500,
    outline = Red100,
    error = danger,
    onError = Color.White,
)

@Composable
fun ClashyZoneTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ClashyZoneColors, content = content)
}
