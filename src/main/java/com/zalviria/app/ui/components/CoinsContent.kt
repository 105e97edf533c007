package com.zalviria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.CoinConfig
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.red800

/**
 * Body of the top bar's wallet pill. The Surface around it is transparent and clips to its
 * rounded shape, so the red gradient drawn here is the pill itself.
 */
@Composable
fun CoinsContent(totalCoins: Double) {
    Row(
        modifier = Modifier
            .background(Brush.horizontalGradient(listOf(red600, red800)))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("🪙", fontSize = 14.sp)
        Spacer(Modifier.width(4.dp))
        Text(CoinConfig.formatCoins(totalCoins), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
