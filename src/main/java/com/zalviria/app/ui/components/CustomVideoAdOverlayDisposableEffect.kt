/*
 * Releases the ExoPlayer when the owning Compose effect leaves composition, unless the shared
 * released flag shows it was already released.
 */
package com.zalviria.app.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class CustomVideoAdOverlayDisposableEffect(
    private val exoPlayer: ExoPlayer,
    private val playerReleasedState: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        if (!playerReleasedState.value) {
            exoPlayer.release()
        }
    }
}
