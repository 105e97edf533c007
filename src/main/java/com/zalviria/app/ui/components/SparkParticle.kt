package com.zalviria.app.ui.components

import androidx.compose.ui.graphics.Color

/**
 * One spark around the final call-to-action button: angle in degrees, phase offset in [0, 1),
 * radius and speed factor.
 */
class SparkParticle(
    val angle: Float,
    val phase: Float,
    val size: Float,
    val speed: Float,
    val color: Color
)
