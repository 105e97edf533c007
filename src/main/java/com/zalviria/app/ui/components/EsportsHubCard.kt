/*
 * Draws one tappable game hub card at a fixed 150dp height. Three layers are stacked inside it: a
 * caller-chosen gradient, then the hub image dimmed over it, then the hub's text in the
 * bottom-left corner. The caller supplies the gradient colours, the click action and any extra
 * modifier.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zalviria.app.data.model.GameHub

/**
 * A game hub tile on the home tab: the hub image faded over a gradient, with its name, subtitle
 * and game count in white at the bottom.
 */
@Composable
fun EsportsHubCard(
    hub: GameHub,
    gradient: List<Color>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so it sets width and placement, and 150dp is appended as
    // the height.
    Card(onClick = onClick, modifier = modifier.height(150.dp), shape = RoundedCornerShape(16.dp)) {
        // The gradient is painted first and fills the card. The image above it is at 35% opacity,
        // so the gradient shows through, and it is all that shows while no image is drawn.
        Box(Modifier.fillMaxSize().background(Brush.linearGradient(gradient))) {
            // Faded so the white text stays readable on any image.
            AsyncImage(
                model = hub.imageUrl,
                contentDescription = hub.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().alpha(0.35f)
            )
            // The Column is declared after the image, so its text draws on top. It is pinned to
            // the bottom-start corner with a 12dp inset.
            Column(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
                // The name and subtitle are each held to one line and end in an ellipsis when too
                // long, so the text block stays three lines tall.
                Text(hub.name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(hub.subtitle, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The count is printed as given, e.g. 12 reads "12 games".
                Text("${hub.gamesCount} games", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
