/*
 * Renders snackbars from a SnackbarHostState as a white pill that holds the app logo and the
 * message text, placed at the bottom centre of its container. ClashySnackbarHost wraps the
 * material SnackbarHost and passes only each snackbar's message into ClashySnackbar, so no action
 * or dismiss button is ever drawn. showClashySnackbar is the matching suspend call: it queues a
 * message-only snackbar on the same host state and returns its result once it is dismissed or
 * times out.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.R

@Composable
fun ClashySnackbar(
    message: String,
    modifier: Modifier = Modifier
) {
    // RoundedCornerShape(50) is a percentage, so the corners round to half the height and the ends
    // become semicircles; with tonal elevation at zero, the shadow alone lifts it off the
    // background.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 10.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The logo is decorative, so it has no content description for accessibility services.
            Image(
                painter = painterResource(id = R.drawable.ic_launcher_logo),
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = message,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun ClashySnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 80.dp
) {
    // Filling all the space given and aligning to BottomCenter keeps the snackbar at the bottom
    // edge wherever the host is placed; bottomPadding, 80.dp by default, raises it above that
    // edge.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        SnackbarHost(
            hostState = hostState,
            modifier = Modifier.padding(bottom = bottomPadding),
            snackbar = { data -> ClashySnackbar(message = data.visuals.message) }
        )
    }
}

suspend fun SnackbarHostState.showClashySnackbar(
    message: String,
    duration: SnackbarDuration = SnackbarDuration.Short
): SnackbarResult {
    // SnackbarHostState shows one snackbar at a time, so a call made while another is visible
    // suspends until that one ends.
    return showSnackbar(
        message = message,
        actionLabel = null,
        withDismissAction = false,
        duration = duration
    )
}
