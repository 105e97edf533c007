/*
 * Shows a full-screen video ad in three phases: a looping video with a countdown, an end card with
 * its own countdown, and a final call-to-action screen the user can close. CustomVideoAdOverlay
 * holds all state, keyed on the ad's video URL, and advances the phase only from the close handler
 * it gives to AdChrome. AdChrome draws the timer, close button, badge, CTA and progress bar from
 * the values passed to it. The ExoPlayer is built once per video URL, and its listener updates the
 * cover and timer state. It is released either when the video is skipped or when the overlay
 * leaves composition; a player error leads to onFailed and closing the final phase calls
 * onComplete.
 */
package com.zalviria.app.ui.components

import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.zalviria.app.data.model.CustomVideoAd
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Runs the phase sequence VIDEO, then END_CARD, then FINAL_CTA. Each step happens only through
 * onClose, and only after the current countdown has finished. Back presses are consumed until
 * FINAL_CTA.
 */
@Composable
fun CustomVideoAdOverlay(
    ad: CustomVideoAd,
    onComplete: () -> Unit,
    onFailed: () -> Unit
) {
    val context = LocalContext.current
    // Clamps the configured durations, so a timerSeconds of 3 becomes 5 and 200 becomes 120; the
    // end card is held to 3..60 seconds the same way.
    val timerSeconds = ad.timerSeconds.coerceIn(5, 120)
    val endCardSeconds = ad.endCardSeconds.coerceIn(3, 60)
    // A blank button label falls back to "Get", and a blank final background falls back to the
    // cover image.
    val ctaText = ad.ctaButtonText.ifBlank { "Get" }
    val finalBg = ad.finalBackgroundImageUrl.ifBlank { ad.coverImageUrl }

    // Every piece of state is keyed on the video URL, so a new ad resets the phase, both
    // countdowns and the player flags together.
    var phase by remember(ad.videoUrl) { mutableStateOf(AdPhase.VIDEO) }
    var timerRemaining by remember(ad.videoUrl) { mutableIntStateOf(timerSeconds) }
    var endCardRemaining by remember(ad.videoUrl) { mutableIntStateOf(endCardSeconds) }
    var timerFinished by remember(ad.videoUrl) { mutableStateOf(false) }
    var endCardFinished by remember(ad.videoUrl) { mutableStateOf(false) }
    // Set by the player listener once playback reaches STATE_READY; the video countdown waits for
    // it, so buffering time is not counted.
    var videoStarted by remember(ad.videoUrl) { mutableStateOf(false) }
    var showCover by remember(ad.videoUrl) { mutableStateOf(true) }
    var loadFailed by remember(ad.videoUrl) { mutableStateOf(false) }
    // Becomes true once the skip handler has released the player; it keeps the PlayerView out of
    // composition and stops the dispose effect from releasing the player a second time.
    var videoRemoved by remember(ad.videoUrl) { mutableStateOf(false) }

    // Opens the ad's click URL with an ACTION_VIEW intent. A blank URL does nothing, and any
    // exception from startActivity, such as when no app handles the URI, is caught and dropped.
    val openClickUrl: () -> Unit = {
        if (ad.clickUrl.isNotBlank()) {
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)))
            }
        }
    }

    // Video phase: countdown after playback starts
    LaunchedEffect(ad.videoUrl, phase, videoStarted) {
        // The effect restarts whenever phase or videoStarted changes, so it does nothing until the
        // player is ready and then counts down from timerSeconds in one-second steps; with 15
        // seconds, timerFinished becomes true about 15 seconds after playback first becomes ready.
        if (phase != AdPhase.VIDEO || !videoStarted) return@LaunchedEffect
        timerRemaining = timerSeconds
        timerFinished = false
        while (timerRemaining > 0 && phase == AdPhase.VIDEO) {
            delay(1000)
            timerRemaining--
        }
        // The phase check stops the video timer from being marked done after the phase has already
        // moved on.
        if (phase == AdPhase.VIDEO) timerFinished = true
    }

    // End-card phase: countdown before the close button becomes active
    LaunchedEffect(ad.videoUrl, phase) {
        // Runs only while the end card is showing; entering END_CARD restarts the count from
        // endCardSeconds, and endCardFinished gates the move to FINAL_CTA.
        if (phase != AdPhase.END_CARD) return@LaunchedEffect
        endCardRemaining = endCardSeconds
        endCardFinished = false
        while (endCardRemaining > 0 && phase == AdPhase.END_CARD) {
            delay(1000)
            endCardRemaining--
        }
        if (phase == AdPhase.END_CARD) endCardFinished = true
    }

    // Calls onFailed from composition rather than from inside the player callback; it runs each
    // time loadFailed turns true, which only the error listener causes.
    LaunchedEffect(loadFailed) {
        if (loadFailed) onFailed()
    }

    // Builds, prepares and starts the player once per video URL, looping the single item so the
    // video keeps playing while the countdown runs.
    val exoPlayer = remember(ad.videoUrl) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(ad.videoUrl))
            prepare()
            playWhenReady = true
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(
                object : Player.Listener {
                    // STATE_READY hides the cover and starts the countdown; ExoPlayer can report
                    // it again after rebuffering, but setting both flags again changes nothing.
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            showCover = false
                            videoStarted = true
                        }
                    }

                    // Any playback error marks the load as failed, and the effect above turns that
                    // into onFailed.
                    override fun onPlayerError(error: PlaybackException) {
                        loadFailed = true
                    }
                }
            )
        }
    }
    // Releases the player when the overlay leaves composition or the URL changes, unless the skip
    // handler has already released it.
    DisposableEffect(ad.videoUrl) {
        onDispose {
            if (!videoRemoved) exoPlayer.release()
        }
    }

    // The video can be skipped only after its countdown, the end card only after its own
    // countdown, and the final screen can always be closed.
    val canSkipVideo = phase == AdPhase.VIDEO && timerFinished
    val showVideoCross = phase == AdPhase.VIDEO && timerFinished
    val canSkipEndCard = phase == AdPhase.END_CARD && endCardFinished
    val isFinalCta = phase == AdPhase.FINAL_CTA

    // Back is swallowed until the final CTA is shown
    BackHandler(enabled = !isFinalCta) { }

    // zIndex 999 and an opaque black background place the overlay above sibling content in the
    // same parent and hide it.
    Box(modifier = Modifier
        .fillMaxSize()
        .zIndex(999f)
        .background(Color.Black)) {

        when (phase) {
            AdPhase.VIDEO -> {
                // Cover image until playback is ready
                if (showCover && ad.coverImageUrl.isNotBlank()) {
                    // Drawn only while the cover flag is set and a cover URL exists; it sits
                    // beneath the PlayerView, whose transparent shutter lets it show through.
                    AsyncImage(
                        model = ad.coverImageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                if (!videoRemoved) {
                    // Attaches the player when the view is created and hides the controller, so
                    // the user cannot pause or seek.
                    AndroidView(
                        factory = { ctx ->
                            PlayerView(ctx).apply {
                                player = exoPlayer
                                useController = false
                                // A clear shutter lets the cover image show until the first frame.
                                setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
                                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                                layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // A transparent full-screen layer over the video sends any tap to the click URL
                // without a ripple. It comes before the chrome, so the chrome's buttons sit above
                // it and keep their own taps.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = openClickUrl
                        )
                )
            }

            // The end card shows the cover image at normal scale; taps anywhere outside the chrome
            // open the click URL.
            AdPhase.END_CARD -> {
                EndCardBackground(
                    imageUrl = ad.coverImageUrl,
                    isFinalCta = false
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = openClickUrl
                        )
                )
            }

            // The final screen uses finalBg, which EndCardBackground dims and zooms.
            AdPhase.FINAL_CTA -> {
                EndCardBackground(
                    imageUrl = finalBg,
                    isFinalCta = true
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = openClickUrl
                        )
                )
            }
        }

        // Ad chrome: top timer + Ad badge, bottom CTA
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
        ) {
            // Values for the timer badge and progress bar: before the video starts the full
            // duration is shown, and FINAL_CTA passes 0 of 1.
            val displayRemaining = when (phase) {
                AdPhase.VIDEO -> if (videoStarted) timerRemaining else timerSeconds
                AdPhase.END_CARD -> endCardRemaining
                AdPhase.FINAL_CTA -> 0
            }
            val displayTotal = when (phase) {
                AdPhase.VIDEO -> timerSeconds
                AdPhase.END_CARD -> endCardSeconds
                AdPhase.FINAL_CTA -> 1
            }
            // The badge shows only while a countdown is running. When a countdown finishes, the
            // close button takes its place.
            val showTimer = phase != AdPhase.FINAL_CTA && (
                (phase == AdPhase.VIDEO && videoStarted && !timerFinished) ||
                    (phase == AdPhase.END_CARD && !endCardFinished)
                )
            // The close button appears after the video timer, after the end-card timer, or on the
            // final screen; its alpha is full when enabled and 0.45 when shown but disabled.
            val showClose = showVideoCross || canSkipEndCard || isFinalCta
            val closeEnabled = canSkipVideo || canSkipEndCard || isFinalCta
            val crossAlpha = when {
                closeEnabled -> 1f
                showVideoCross -> 0.45f
                else -> 0f
            }
            AdChrome(
                phase = phase,
                timerRemaining = displayRemaining,
                timerTotal = displayTotal,
                showTimer = showTimer,
                showSkip = showClose,
                skipEnabled = closeEnabled,
                crossAlpha = crossAlpha,
                ctaText = ctaText,
                showCta = phase == AdPhase.VIDEO || phase == AdPhase.FINAL_CTA,
                ctaCentered = phase == AdPhase.FINAL_CTA,
                onClose = {
                    when (phase) {
                        // Skipping pauses and releases the player before the phase switch removes
                        // the PlayerView; videoRemoved then stops the dispose effect from
                        // releasing it again.
                        AdPhase.VIDEO -> if (canSkipVideo) {
                            exoPlayer.pause()
                            exoPlayer.release()
                            videoRemoved = true
                            phase = AdPhase.END_CARD
                        }
                        // Moves on only after the end-card countdown; closing the final screen
                        // ends the ad through onComplete.
                        AdPhase.END_CARD -> if (endCardFinished) phase = AdPhase.FINAL_CTA
                        AdPhase.FINAL_CTA -> onComplete()
                    }
                },
                onCta = openClickUrl
            )
        }
    }
}

/**
 * Fills the screen with the image, cropped to fill, or with a flat dark grey when the URL is
 * blank. For the final CTA the image is scaled to 1.2 and drawn at half opacity. A black gradient
 * from 35% to 55% alpha is laid over it so the centred button stands out.
 */
@Composable
private fun EndCardBackground(imageUrl: String, isFinalCta: Boolean) {
    if (imageUrl.isBlank()) {
        Box(Modifier
            .fillMaxSize()
            .background(Color(0xFF1A1A1A)))
        return
    }

    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (isFinalCta) {
                    Modifier
                        .scale(1.2f)
                        .alpha(0.5f)
                } else {
                    Modifier
                }
            ),
        contentScale = ContentScale.Crop
    )

    if (isFinalCta) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.35f),
                            Color.Black.copy(alpha = 0.55f)
                        )
                    )
                )
        )
    }
}

/**
 * Draws the overlay controls from state supplied by CustomVideoAdOverlay and keeps no state of its
 * own; taps go back through onClose and onCta.
 */
@Composable
private fun AdChrome(
    phase: AdPhase,
    timerRemaining: Int,
    timerTotal: Int,
    showTimer: Boolean,
    showSkip: Boolean,
    skipEnabled: Boolean,
    crossAlpha: Float,
    ctaText: String,
    showCta: Boolean,
    ctaCentered: Boolean,
    onClose: () -> Unit,
    onCta: () -> Unit
) {
    // Fraction of the countdown already elapsed: a total of 15 with 10 remaining gives 5/15 ≈
    // 0.33. A total of 0 or less gives a full bar, and negative elapsed time is clamped to 0.
    val timerProgress =
        if (timerTotal <= 0) 1f
        else (maxOf(timerTotal - timerRemaining, 0).toFloat() / timerTotal.toFloat())

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "Ad",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 4.dp, top = 4.dp),
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 2.dp)
                .align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The close button takes priority over the timer badge; only one of them fills the
            // top-right slot.
            when {
                showSkip -> {
                    // The circle's background alpha scales with crossAlpha, so at 0.45 the circle
                    // is 0.45 × 0.55 ≈ 0.25 opaque.
                    IconButton(
                        onClick = { if (skipEnabled) onClose() },
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = crossAlpha * 0.55f)),
                        enabled = skipEnabled
                    ) {
                        Icon(
                            Icons.Default.Close,
                            "Close",
                            tint = Color.White.copy(alpha = crossAlpha)
                        )
                    }
                }
                // A remaining count of 0 hides the badge even when showTimer is true.
                showTimer && timerRemaining > 0 -> {
                    CircularTimerBadge(remaining = timerRemaining, total = timerTotal)
                }
            }
        }

        AdShieldBadge(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 8.dp, bottom = 20.dp)
        )

        // During the video a small button sits at the bottom right; on the final screen the
        // animated one is centred with no padding. The end card passes showCta as false.
        if (showCta) {
            Box(
                modifier = Modifier
                    .align(if (ctaCentered) Alignment.Center else Alignment.BottomEnd)
                    .padding(
                        if (ctaCentered) PaddingValues(0.dp)
                        else PaddingValues(end = 12.dp, bottom = 18.dp)
                    )
            ) {
                if (ctaCentered) {
                    AnimatedCtaButton(
                        text = ctaText,
                        onClick = onCta
                    )
                } else {
                    CtaButton(
                        text = ctaText,
                        large = false,
                        onClick = onCta
                    )
                }
            }
        }

        // The bottom progress bar follows the current countdown during the video and end-card
        // phases only.
        if (phase != AdPhase.FINAL_CTA) {
            LinearProgressIndicator(
                progress = { timerProgress.coerceIn(0f, 1f) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .align(Alignment.BottomCenter),
                color = Color(0xFF4ADE80),
                trackColor = Color(0xFF14532D).copy(alpha = 0.85f)
            )
        }
    }
}

/**
 * Appears 150 ms after entering composition with a springy scale-in from 0.72 and a fade. It then
 * animates without end: 32 sparks drift outward on a 2.4-second linear cycle, two rings pulse, and
 * the button breathes between scale 1.0 and 1.045 on a 1.6-second back-and-forth loop.
 */
@Composable
private fun AnimatedCtaButton(text: String, onClick: () -> Unit) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(150)
        visible = true
    }

    // Sparks are spread 360/32 = 11.25 degrees apart plus up to 18 degrees of random jitter, so
    // spark 4 lands between 45 and 63 degrees. The list is remembered, so the random values stay
    // fixed across recompositions.
    val sparks = remember {
        List(32) { i ->
            SparkParticle(
                (i * (360f / 32f)) + Random.nextFloat() * 18f,
                Random.nextFloat(),
                Random.nextFloat() * 3.5f + 2.5f,
                Random.nextFloat() * 0.35f + 0.85f,
                listOf(
                    Color(0xFF4ADE80),
                    Color(0xFF86EFAC),
                    Color(0xFFFDE047),
                    Color.White,
                    Color(0xFF34D399)
                ).random(Random)
            )
        }
    }

    // All three animations share one infinite transition; cycle restarts from 0 every 2400 ms,
    // while breathe and glowAlpha swing back and forth together.
    val infinite = rememberInfiniteTransition(label = "ctaFx")
    val cycle by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2400, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "cycle"
    )
    val breathe by infinite.animateFloat(
        initialValue = 1f,
        targetValue = 1.045f,
        animationSpec = infiniteRepeatable(
            animation = tween(1600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "breath"
    )
    val glowAlpha by infinite.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.55f,
        animationSpec = infiniteRepeatable(
            animation = tween(1600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "ringPulse"
    )

    AnimatedVisibility(
        visible = visible,
        enter = scaleIn(
            initialScale = 0.72f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f)
        ) + fadeIn(animationSpec = tween(500))
    ) {
        Box(
            modifier = Modifier.size(260.dp),
            contentAlignment = Alignment.Center
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val center = Offset(size.width / 2f, size.height / 2f)
                // Each spark's progress t wraps into 0..1 using its own speed and offset. As t
                // grows, the spark moves out to 42% of the canvas's smaller side, fades, and
                // shrinks to 65% of its size. At t = 0.5 it is 21% out, at alpha 0.45 and 82.5%
                // size.
                sparks.forEach { spark ->
                    val t = ((cycle * spark.speed) + spark.phase) % 1f
                    val dist = size.minDimension * t * 0.42f
                    val alpha = ((1f - t).coerceIn(0f, 1f)) * 0.9f
                    // Angles are stored in degrees and converted for cos and sin; y grows downward
                    // on the canvas, so 90 degrees points down.
                    val rad = Math.toRadians(spark.angle.toDouble())
                    val cx = cos(rad).toFloat() * dist + center.x
                    val cy = center.y + sin(rad).toFloat() * dist
                    drawCircle(
                        color = spark.color.copy(alpha = alpha),
                        radius = spark.size * (1f - t * 0.35f),
                        center = Offset(cx, cy)
                    )
                }
                // The outer ring grows by up to 18 px over each cycle, and its alpha pulses with
                // glowAlpha up to 0.55 × 0.35 ≈ 0.19.
                drawCircle(
                    color = Color(0xFF22C55E).copy(alpha = glowAlpha * 0.35f),
                    radius = size.minDimension * 0.22f + cycle * 18f,
                    center = center,
                    style = Stroke(width = 2.5f)
                )
                // The inner ring runs the other way: over each cycle it shrinks by 24 px and fades
                // from 0.25 to 0, then jumps back when cycle restarts.
                drawCircle(
                    color = Color(0xFF86EFAC).copy(alpha = (1f - cycle) * 0.25f),
                    radius = size.minDimension * 0.18f + (1f - cycle) * 24f,
                    center = center,
                    style = Stroke(width = 1.5f)
                )
            }
            // The click handler is on the rounded button itself, so only the button opens the URL,
            // not the surrounding 260 dp spark canvas; no ripple is shown.
            Box(
                modifier = Modifier
                    .widthIn(min = 172.dp)
                    .height(56.dp)
                    .scale(breathe)
                    .shadow(
                        elevation = 22.dp,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.linearGradient(
                            colors = listOf(
                                Color(0xFF16A34A),
                                Color(0xFF22C55E),
                                Color(0xFF4ADE80)
                            )
                        )
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
    }
}

/**
 * Shows the remaining seconds inside a ring that fills as time passes: 10 left of 15 gives 1 −
 * 10/15 ≈ 0.33. A total below 1 is treated as 1, so there is no division by zero.
 */
@Composable
private fun CircularTimerBadge(
    remaining: Int,
    total: Int
) {
    Box(
        modifier = Modifier.size(46.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            progress = { 1f - (remaining.toFloat() / maxOf(total, 1).toFloat()) },
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            strokeWidth = 3.dp,
            trackColor = Color.White.copy(alpha = 0.25f)
        )
        Text(
            text = remaining.toString(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Draws a small white four-sided shape in a dark outlined box. The path runs from top centre to
 * the right edge at 35% height, down to bottom centre, across to the left edge at 35%, and closes.
 */
@Composable
private fun AdShieldBadge(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        color = Color.Black.copy(alpha = 0.45f),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.35f))
    ) {
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center
        ) {
            Canvas(modifier = Modifier.size(14.dp)) {
                val path = Path().apply {
                    moveTo(size.width * 0.5f, 0f)
                    lineTo(size.width, size.height * 0.35f)
                    lineTo(size.width * 0.5f, size.height)
                    lineTo(0f, size.height * 0.35f)
                    close()
                }
                drawPath(path, Color.White.copy(alpha = 0.9f))
            }
        }
    }
}

/**
 * Material button with a fixed green fill. When large, it uses a 160 dp minimum width, 52 dp
 * height, 10 dp corners, 36 dp side padding and 18 sp text; otherwise it uses 40 dp height, 8 dp
 * corners, 22 dp padding and 15 sp text. Only the small form is used in this file.
 */
@Composable
private fun CtaButton(
    text: String,
    large: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = onClick,
        modifier = modifier.then(
            (if (large) Modifier.widthIn(min = 160.dp) else Modifier)
                .height(if (large) 52.dp else 40.dp)
        ),
        shape = RoundedCornerShape(if (large) 10.dp else 8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF22C55E)),
        contentPadding = PaddingValues(
            horizontal = if (large) 36.dp else 22.dp
        )
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = if (large) 18.sp else 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
