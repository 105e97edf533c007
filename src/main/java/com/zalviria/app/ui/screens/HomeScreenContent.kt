/*
 * Builds the home screen as one vertically scrolling column: an announcement entry, a banner card,
 * four quick actions, the games header with up to two hub cards, and the user's contests section.
 * HomeScreenContent holds the state holders and navigation callbacks it is given. It reads their
 * current values inside invoke, so Compose recomposes the column when any of them changes. Every
 * tap goes to one of those callbacks or to the view model's refresh, so the screen never navigates
 * by itself. AnnouncementItem and BannerItem draw the insides of the announcement surface and the
 * banner card.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zalviria.app.data.model.Announcement
import com.zalviria.app.data.model.GameHub
import com.zalviria.app.data.model.HomeBanner
import com.zalviria.app.data.model.Match
import com.zalviria.app.ui.components.EsportsHubCard
import com.zalviria.app.ui.theme.red200
import com.zalviria.app.ui.theme.red50
import com.zalviria.app.ui.theme.red500
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.red700
import com.zalviria.app.ui.theme.red800
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Bundles every input the home body needs so a caller can render it with a single call; this class
 * only reads the state holders, including tickerIndex, and never writes them.
 */
internal class HomeScreenContent(
    private val onNavigateToGames: () -> Unit,
    private val onNavigateToAnnouncements: () -> Unit,
    private val onOpenLink: (String) -> Unit,
    private val onNavigateToHub: (String) -> Unit,
    private val viewModel: AppViewModel,
    private val onNavigateToMatchDetail: (String) -> Unit,
    private val announcements: State<List<Announcement>>,
    private val tickerIndex: MutableIntState,
    private val homeBanners: State<List<HomeBanner>>,
    private val onNavigateToWallet: () -> Unit,
    private val onOpenInstagram: () -> Unit,
    private val onOpenYoutube: () -> Unit,
    private val onNavigateToSupport: () -> Unit,
    private val gameHubs: State<List<GameHub>>,
    private val myContests: State<List<Match>>,
    private val isRefreshing: State<Boolean>
) {
    /**
     * As an operator, invoke lets a caller write content() on an instance inside any composable
     * scope.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            // An empty list skips the whole block, which also keeps lastIndex of -1 out of
            // coerceIn, since a maximum below the minimum makes it throw; with three announcements
            // and tickerIndex 5, entry 2 is shown.
            if (announcements.value.isNotEmpty()) {
                // Keep the ticker position inside the current list bounds
                val heroAnnouncement = announcements.value.get(tickerIndex.intValue.coerceIn(0, announcements.value.lastIndex))
                // Tapping opens the whole announcements list, not the single entry on display.
                Surface(onClick = onNavigateToAnnouncements, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = red50, border = BorderStroke(1.dp, red200)) {
                    AnnouncementItem(heroAnnouncement)
                }
                Spacer(modifier = Modifier.height(14.dp))
            }
            // Only the first banner is used; an empty list gives null, and the card is still drawn
            // with BannerItem's placeholder.
            val banner = homeBanners.value.firstOrNull()
            // A null or blank link leaves the card without a click handler, so it does not respond
            // to taps.
            val bannerClickModifier = if (banner != null && !banner.linkUrl.isNullOrBlank()) {
                // Keying remember on the callback and the banner keeps one lambda across
                // recompositions until either of them changes.
                val onClick = remember(onOpenLink, banner) {
                    { onOpenLink(banner.linkUrl) }
                }
                Modifier.clickable(onClick = onClick)
            } else {
                Modifier
            }
            // The fixed 170dp height bounds the cropped image, and then() appends the optional
            // click after the size and shape settings.
            Card(modifier = Modifier.fillMaxWidth().height(170.dp).then(bannerClickModifier), shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = red50), elevation = CardDefaults.cardElevation(defaultElevation = 4.dp), border = BorderStroke(1.dp, red200)) {
                BannerItem(banner)
            }
            Spacer(modifier = Modifier.height(18.dp))
            // SpaceEvenly spreads the four fixed-label buttons across the full width whatever the
            // screen size.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                QuickActionButton(Icons.Filled.AccountBalanceWallet, "Wallet", onNavigateToWallet)
                QuickActionButton(Icons.Filled.CameraAlt, "Instagram", onOpenInstagram)
                QuickActionButton(Icons.Filled.PlayCircle, "YouTube", onOpenYoutube)
                QuickActionButton(Icons.Filled.Headset, "Support", onNavigateToSupport)
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The section header opens the list of every game.
            Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onNavigateToGames), verticalAlignment = Alignment.CenterVertically) {
                // Thin rounded red accent bar to the left of the section title.
                Box(modifier = Modifier.width(4.dp).height(22.dp).clip(RoundedCornerShape(2.dp)).background(red600))
                Spacer(modifier = Modifier.width(10.dp))
                // The weighted column takes the space between the bar and the badge, pushing the
                // badge to the right edge.
                Column(modifier = Modifier.weight(1.0f)) {
                    Text(text = "Esports Games", fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(text = "Big winnings for all", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                }
                Surface(shape = RoundedCornerShape(20.dp), color = red600, shadowElevation = 4.dp) {
                    // The icon is decorative, so it has no content description; the whole row is
                    // the tap target.
                    Icon(imageVector = Icons.Filled.SportsEsports, contentDescription = null, tint = Color.White, modifier = Modifier.padding(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // take(2) caps the hubs at two; any further hubs in the list are not shown here.
            val hubs = gameHubs.value.take(2)
            // Hubs without an id are opened by their slug
            if (hubs.size >= 2) {
                // Two hubs split the row equally by weight, each with its own pair of red shades.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // For example, a hub with a blank id and slug "x" navigates with "x"; a
                    // non-blank id is always preferred over the slug.
                    val onClick = remember(onNavigateToHub, hubs) {
                        { onNavigateToHub(if (hubs[0].id.isBlank()) hubs[0].slug else hubs[0].id) }
                    }
                    EsportsHubCard(hubs[0], listOf(red500, red700), onClick, Modifier.weight(1.0f))
                    val onEnter = remember(onNavigateToHub, hubs) {
                        { onNavigateToHub(if (hubs[1].id.isBlank()) hubs[1].slug else hubs[1].id) }
                    }
                    EsportsHubCard(hubs[1], listOf(red600, red800), onEnter, Modifier.weight(1.0f))
                }
            } else {
                // A single hub spans the full width with the first pair of shades; with no hubs
                // nothing is drawn between the header and the contests section.
                if (hubs.size == 1) {
                    val onEnter = remember(onNavigateToHub, hubs) {
                        { onNavigateToHub(if (hubs[0].id.isBlank()) hubs[0].slug else hubs[0].id) }
                    }
                    EsportsHubCard(hubs[0], listOf(red500, red700), onEnter, Modifier.fillMaxWidth())
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The user's contests are passed as the upcoming matches, and the refreshing flag
            // serves as their loading state.
            val upcomingMatches = myContests.value
            val isLoadingMatches = isRefreshing.value
            // The request for all matches refreshes games and matches through the view model
            // instead of navigating; the lambda is remembered per view model instance.
            val onRequestAllMatches = remember<() -> Unit>(viewModel) { { viewModel.refreshGamesAndMatches() } }
            MyContestsSection(upcomingMatches, isLoadingMatches, onRequestAllMatches, onNavigateToMatchDetail)
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/** One announcement in the hero ticker: megaphone, title and a two-line preview of the message. */
@Composable
private fun AnnouncementItem(announcement: Announcement) {
    // The weighted column fills the width between the two icons, so long text is cut with an
    // ellipsis instead of pushing the chevron off screen.
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(imageVector = Icons.Filled.Campaign, contentDescription = null, tint = red600)
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1.0f)) {
            // The title is held to one line and the message below it to two, which keeps the
            // ticker height steady.
            Text(text = announcement.title, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(text = announcement.message, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Icon(imageVector = Icons.Filled.ChevronRight, contentDescription = null, tint = red600)
    }
}

/**
 * The banner image filling its card, with the title over a dark fade at the bottom. With no banner
 * the card shows a brand placeholder instead.
 */
@Composable
private fun BannerItem(banner: HomeBanner?) {
    // Fills the card's fixed height; the centre alignment applies only to the placeholder icon.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (banner == null) {
            Icon(imageVector = Icons.Filled.SportsEsports, contentDescription = null, tint = red200, modifier = Modifier.size(56.dp))
        } else {
            // Crop keeps the image's aspect ratio and trims the edges to fill the card, and the
            // title doubles as the image's content description.
            AsyncImage(model = banner.imageUrl, contentDescription = banner.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            // A blank title skips the overlay entirely, so no empty dark strip is drawn over the
            // image.
            if (banner.title.isNotBlank()) {
                // The gradient runs from transparent at the top to 60% black at the bottom,
                // keeping the white title readable on bright images.
                Box(modifier = Modifier.fillMaxWidth().align(Alignment.BottomStart).background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)))).padding(12.dp)) {
                    Text(text = banner.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
