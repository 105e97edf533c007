/*
 * Draws a white bottom navigation bar with tabs taken from BottomNavItem.entries and a raised
 * circular Home button over a gap in the top divider. Three layers are stacked by zIndex: the
 * divider row, the row of tab slots, and the Home circle. A tap on a tab or on Home sets the
 * shared pressedRoute state and calls onNavigate. Each scale animation reads pressedRoute and
 * currentRoute, and a LaunchedEffect clears pressedRoute after 120 ms so the press shrink springs
 * back to the selected or resting size.
 */
package com.zalviria.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.zalviria.app.navigation.BottomNavItem
import com.zalviria.app.navigation.Screen
import com.zalviria.app.ui.theme.DarkRed
import com.zalviria.app.ui.theme.Gray500
import com.zalviria.app.ui.theme.Red100
import com.zalviria.app.ui.theme.Red800
import kotlinx.coroutines.delay

/**
 * The Home circle is 66 dp wide and centered like this gap, so it covers 1 dp of each divider end
 * and hides the line's cut edges.
 */
private val HomeFabGapWidth: Dp = 64.dp

@Composable
fun ClashyBottomBar(
    currentRoute: String?,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Route of the tab just tapped, or null. All tabs and Home share it, so only one item shows
    // the press shrink at a time.
    var pressedRoute by remember { mutableStateOf<String?>(null) }

    Box(modifier = modifier.fillMaxWidth().background(Color.White)) {
        Row(
            Modifier.fillMaxWidth().align(Alignment.TopCenter).zIndex(0f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The two weighted segments split the width left over equally around the fixed gap,
            // which keeps the gap centered under the Home circle.
            Box(Modifier.weight(1f).height(1.dp).background(Red100))
            Spacer(Modifier.width(HomeFabGapWidth))
            Box(Modifier.weight(1f).height(1.dp).background(Red100))
        }

        // zIndex 1 draws the tabs above the divider but below the Home circle at zIndex 2, and
        // navigationBarsPadding keeps the labels clear of the system navigation bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, start = 4.dp, end = 4.dp, bottom = 6.dp)
                .navigationBarsPadding()
                .zIndex(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom,
        ) {
            BottomNavItem.entries.forEach { item ->
                if (item.isCenter) {
                    // The center entry gets only an empty 52 dp slot so SpaceEvenly leaves room
                    // under the Home circle, which is drawn on its own below.
                    Spacer(Modifier.width(52.dp))
                } else {
                    val selected = currentRoute == item.route
                    // A press wins over selection: a tapped tab targets 0.88 even when already
                    // selected, then after the reset it springs to 1.08 if selected or 1.0 if not.
                    // A damping ratio of 0.55 makes the spring overshoot visibly.
                    val scale by animateFloatAsState(
                        targetValue = when {
                            pressedRoute == item.route -> 0.88f
                            selected -> 1.08f
                            else -> 1f
                        },
                        animationSpec = spring(
                            dampingRatio = 0.55f,
                            stiffness = 500f,
                        ),
                        label = "navScale"
                    )
                    // Keyed on item and onNavigate so each slot keeps the same lambda across
                    // recompositions. It sets pressedRoute before navigating, so the shrink starts
                    // together with the route change.
                    val handleClick = remember(item, onNavigate) {
                        {
                            pressedRoute = item.route
                            onNavigate(item.route)
                        }
                    }
                    BottomNavSlot(
                        label = item.label,
                        selected = selected,
                        onClick = handleClick,
                        content = {
                            if (item.route == Screen.Offers.route) {
                                // The Offers tab shows a text glyph in place of the item's icon
                                // pair.
                                OfferPercentIcon(selected)
                            } else {
                                Icon(
                                    imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                                    contentDescription = item.label,
                                    modifier = Modifier.size(24.dp),
                                    tint = if (selected) DarkRed else Gray500
                                )
                            }
                        },
                        modifier = Modifier.scale(scale)
                    )
                }
            }
        }

        // Selection uses the same route check as the tabs, but the scale range of 0.92 to 1.05 is
        // narrower than the tabs' 0.88 to 1.08.
        val homeSelected = currentRoute == BottomNavItem.HOME.route
        val homeScale by animateFloatAsState(
            targetValue = when {
                pressedRoute == BottomNavItem.HOME.route -> 0.92f
                homeSelected -> 1.05f
                else -> 1f
            },
            animationSpec = spring(
                dampingRatio = 0.55f,
                stiffness = 500f,
            ),
            label = "homeScale"
        )

        // The outer 66 dp white circle sits 20 dp above the bar's top edge so it overhangs the
        // bar. The scale comes before the shadow and clip, so the shadow and ring grow and shrink
        // with the circle.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-20).dp)
                .zIndex(2f)
                .scale(homeScale)
                .size(66.dp)
                .shadow(elevation = 8.dp, shape = CircleShape)
                .clip(CircleShape)
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            val homeInteractionSource = remember { MutableInteractionSource() }
            val handleHomeClick = remember(onNavigate) {
                {
                    pressedRoute = BottomNavItem.HOME.route
                    onNavigate(BottomNavItem.HOME.route)
                }
            }

            // The 56 dp disc inside the 66 dp circle leaves a 5 dp white ring, with its own 3 dp
            // white border on top. Because indication is null there is no ripple, so the scale
            // spring is the only press feedback.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(if (homeSelected) DarkRed else Red800)
                    .border(3.dp, Color.White, CircleShape)
                    .clickable(
                        interactionSource = homeInteractionSource,
                        indication = null,
                        onClick = handleHomeClick
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Home,
                    contentDescription = "Home",
                    modifier = Modifier.size(28.dp),
                    tint = Color.White
                )
            }
        }
    }

    // Clear the press feedback shortly after a tap.
    LaunchedEffect(pressedRoute) {
        // The effect restarts whenever pressedRoute changes. Resetting it to null restarts the
        // effect once more, and this check stops the loop there. A tap on a different route within
        // 120 ms cancels the running delay and starts a new one. A repeat tap on the same route
        // leaves the key unchanged, so the running delay simply finishes.
        if (pressedRoute != null) {
            delay(120)
            pressedRoute = null
        }
    }
}

/**
 * The caller's scale modifier comes first. The clip comes before clickable so the ripple stays
 * inside the rounded corners, and the padding comes after it so the padded area is also tappable.
 */
@Composable
private fun BottomNavSlot(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
        Spacer(Modifier.height(2.dp))
        Text(
            text = label,
            color = if (selected) DarkRed else Gray500,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
        // A selected slot grows 5 dp taller (3 dp spacer plus 2 dp bar). Because the row aligns
        // its children to the bottom, the selected tab's icon and label rise by that amount.
        if (selected) {
            Spacer(Modifier.height(3.dp))
            Box(
                Modifier
                    .width(18.dp)
                    .height(2.dp)
                    .clip(RoundedCornerShape(1.dp))
                    .background(DarkRed)
            )
        }
    }
}

/**
 * Uses the same DarkRed and Gray500 colors as the tab Icon tint, so the Offers glyph matches the
 * other tabs.
 */
@Composable
private fun OfferPercentIcon(selected: Boolean) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "%",
            color = if (selected) DarkRed else Gray500,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
