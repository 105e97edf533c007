/*
 * Wraps the home content in a Material3 pull-to-refresh box. While the content is loading, it
 * swaps the content for a static placeholder of grey rounded boxes. isRefreshing drives only the
 * refresh spinner, and isLoading alone picks skeleton or content, so the two flags act
 * independently.
 */
package com.zalviria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalviria.app.ui.theme.gray100

/**
 * Pull-to-refresh for the home tab. While isLoading a grey skeleton stands in for the content;
 * the skeleton scrolls so the pull gesture still works over it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // onRefresh fires when the user pulls. The spinner stays until the caller sets isRefreshing
    // back to false.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier) {
        // During a refresh with isLoading false, the real content stays visible under the spinner.
        if (isLoading) HomeSkeleton() else content()
    }
}

/**
 * Lays out fixed-size grey boxes in a padded, scrollable column, 16dp apart. It reads no data, so
 * it looks the same on every load.
 */
@Composable
private fun HomeSkeleton() {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Roughly the home layout: announcement, banner, quick actions, two hub cards, contests.
        SkeletonBox(Modifier.fillMaxWidth(), 56.dp)
        SkeletonBox(Modifier.fillMaxWidth(), 140.dp)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Four equal-weight boxes, each a quarter of the row width left after the three 12dp
            // gaps.
            repeat(4) { SkeletonBox(Modifier.weight(1f), 64.dp) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Two equal-weight boxes at 150dp, the same height as an EsportsHubCard.
            repeat(2) { SkeletonBox(Modifier.weight(1f), 150.dp) }
        }
        SkeletonBox(Modifier.fillMaxWidth(), 96.dp)
    }
}

/**
 * A placeholder block: the caller's modifier gives the width, and this adds the height and a
 * gray100 rounded fill.
 */
@Composable
private fun SkeletonBox(modifier: Modifier, height: Dp) {
    Box(modifier.height(height).background(gray100, RoundedCornerShape(16.dp)))
}
