/*
 * Shows promotional banners from AppViewModel.offerBanners under the main top bar, asking the view
 * model to load them whenever the screen enters composition. Each banner is a fixed-height card
 * showing its image, or its title over a red gradient when there is no image URL. A tap on a
 * banner with a link passes that link to onBannerClick. The top bar's coin total and the error
 * line come from the same view model, and wallet and support navigation go straight to the bar.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import com.zalviria.app.ui.components.ClashyMainTopBar
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.red800
import com.zalviria.app.ui.viewmodel.AppViewModel

@Composable
fun OffersScreen(
    viewModel: AppViewModel,
    onBannerClick: (String) -> Unit,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit
) {
    val user by viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()
    val offerBanners by viewModel.offerBanners.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Keyed on Unit, so the banners are reloaded each time the screen is composed anew.
    LaunchedEffect(Unit) { viewModel.loadOfferBanners() }

    // With zero content insets, the body is padded only by the space the top bar takes, not by
    // system bars.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        topBar = {
            ClashyMainTopBar(
                username = user?.username ?: "Player",
                totalCoins = balance + (user?.winnings ?: 0.0),
                onSupport = onOpenSupport,
                onWallet = onNavigateWalletTab
            )
        }
    ) { paddingValues ->
        Column(Modifier.padding(paddingValues).fillMaxSize()) {
            // The error line stays above the list or empty state, so both can show at once. For
            // example, a failed load with no banners shows the error and "No offers right now".
            errorMessage?.let {
                Text(it, color = danger, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
            }
            if (offerBanners.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No offers right now", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Keys tie each card to its banner id. Ids must be unique within the list,
                    // because LazyColumn rejects duplicate keys.
                    items(offerBanners, key = { it.id }) { banner ->
                        // As on the home banner, a banner without a link takes no taps.
                        val clickModifier = if (banner.linkUrl.isNotBlank()) {
                            // The link is passed untrimmed, exactly as the banner holds it.
                            Modifier.clickable { onBannerClick(banner.linkUrl) }
                        } else {
                            Modifier
                        }
                        // clickable is applied after the fixed 150dp height, so the whole card is
                        // the touch target.
                        Card(
                            modifier = Modifier.fillMaxWidth().height(150.dp).then(clickModifier),
                            shape = RoundedCornerShape(20.dp),
                            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                        ) {
                            // The gradient is the card's background, so it shows behind the image
                            // wherever the image has not drawn.
                            Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(red600, red800)))) {
                                if (banner.imageUrl.isNotBlank()) {
                                    AsyncImage(
                                        model = banner.imageUrl,
                                        contentDescription = banner.title,
                                        contentScale = ContentScale.Crop,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                } else {
                                    // Without an image, the title is drawn in white at the
                                    // bottom-left over the gradient.
                                    Text(
                                        banner.title,
                                        color = Color.White,
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                        modifier = Modifier.align(Alignment.BottomStart).padding(16.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
