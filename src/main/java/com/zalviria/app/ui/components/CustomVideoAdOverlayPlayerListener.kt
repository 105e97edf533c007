/*
 * Copies ExoPlayer events into three Compose states: buffering follows every playback-state
 * change, while started and failed are only ever set to true here and never reset.
 */
package com.zalviria.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class CustomVideoAdOverlayPlayerListener(
    private val isBufferingState: MutableState<Boolean>,
    private val videoStartedState: MutableState<Boolean>,
    private val loadFailedState: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        isBufferingState.value = playbackState == Player.STATE_BUFFERING
    }

    /**
     * Pausing later leaves the started flag true.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            videoStartedState.value = true
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        loadFailedState.value = true
    }
}
