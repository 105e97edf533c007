/*
 * Draws the app's launcher logo centered inside a white circular badge, as a reusable composable.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalviria.app.R

/**
 * A null size falls back to 40.dp, and the scale factor enlarges the image past its own bounds so
 * the logo reaches the circle's edge.
 */
@Composable
fun AppLogo(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    scale: Float = 1.35f
) {
    // Clipping before painting the background makes the white fill circular, and the same clip
    // trims the enlarged image to the circle.
    Box(
        modifier = modifier
            .size(size ?: 40.dp)
            .clip(CircleShape)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // At the default 40.dp the padded image is 38.dp square, and at scale 1.35 it draws about
        // 51.3.dp wide before the circle cuts it off.
        Image(
            painter = painterResource(R.drawable.ic_launcher_logo),
            contentDescription = "ZalviRia",
            // Scale the logo up to fill the circle
            modifier = Modifier
                .fillMaxSize()
                .padding(1.dp)
                .graphicsLayer {
                    // The layer scale changes only drawing, about the center, so layout still
                    // measures the unscaled size.
                    scaleX = scale
                    scaleY = scale
                },
            contentScale = ContentScale.Crop
        )
    }
}
