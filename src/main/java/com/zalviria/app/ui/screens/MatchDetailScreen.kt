/*
 * Shows one match in full: header data, room credentials, rules and a join bar. MatchDetailScreen
 * finds the match in the view model's flows, asks for its detail and the game list when the screen
 * opens, and keeps a local joined flag and in-game name. That local state is refreshed from each
 * new detail response and from any success message. From the match it works out slots, progress
 * and join eligibility. The join bar and MatchDetailScreenContent receive these values, and the
 * other composables here are building blocks for those parts.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviria.app.data.CoinConfig
import com.zalviria.app.data.MatchDisplay
import com.zalviria.app.data.model.Match
import com.zalviria.app.data.model.MatchStatus
import com.zalviria.app.ui.components.PullRefreshLayout
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.success
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * Needs a numeric matchId to fetch or refresh detail. A non-numeric id skips those calls, so the
 * match can then only come from the matches list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatchDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit,
    onNavigateToJoin: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToAddCoins: () -> Unit
) {
    // Both flows are collected before the early return below. Either one emitting the match
    // recomposes the screen so it can appear.
    val matches by viewModel.matches.collectAsState()
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    // Placed before the early return below, so the detail is loaded even when no flow holds the
    // match yet.
    LaunchedEffect(matchId) {
        // toIntOrNull gives null for an id such as "m12", so the detail request is skipped and
        // only the games load. The effect runs again only when matchId changes.
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
        viewModel.loadGames()
    }

    // selectedMatch can still hold a match opened earlier, so it is used only when its id matches.
    // If neither flow holds the match, nothing is drawn until one emits it.
    val match = selectedMatch?.takeIf { it.id == matchId } ?: matches.find { it.id == matchId } ?: return
    val scrollState = rememberScrollState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // isLoading and error stay as State holders and are passed on unread. Reading their values is
    // left to the content composable.
    val isLoading = viewModel.isLoading.collectAsState()
    val error = viewModel.errorMessage.collectAsState()
    val success by viewModel.successMessage.collectAsState()

    // Keyed on matchId, so these reset when another match is opened. A new copy of the same match
    // does not reset them; the sync effect below handles that.
    val isJoinedState = remember(matchId) { mutableStateOf(match.isJoined) }
    var isJoined by isJoinedState
    val myInGameNameState = remember(matchId) { mutableStateOf(match.myInGameName) }
    var myInGameName by myInGameNameState
    // Not keyed, so the selected detail tab starts at 0 and survives data updates for this screen.
    val detailTab = remember { mutableIntStateOf(0) }
    val balance by viewModel.balance.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val games by viewModel.games.collectAsState()
    // A null user counts as zero winnings. A balance of 50.0 plus winnings of 20.0 shows 70.
    val totalBalance = balance + (currentUser?.winnings ?: 0.0)
    // Rules of the match itself, otherwise the rules of its game
    val detailedMatch = selectedMatch?.takeIf { it.id == matchId }
    // Each text is split into lines, trimmed, and empty lines dropped, so "  No hacks\n\n Be on
    // time " gives ["No hacks", "Be on time"]. A match rule text made only of blank lines yields
    // an empty list, not null, so the game's rules are not used in that case.
    val displayRules = detailedMatch?.rulesText
        ?.lines()
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?: games.firstOrNull { it.id == match.gameId }
            ?.rulesText
            ?.lines()
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
        ?: emptyList()

    // Keep the join state in sync with fresh match data and with a reported success
    LaunchedEffect(selectedMatch, success) {
        // Only detail for this id is copied. isJoined follows the server value even when that
        // value is false.
        selectedMatch?.takeIf { it.id == matchId }?.let { freshMatch ->
            isJoined = freshMatch.isJoined
            // A blank name in the response leaves the name already held unchanged.
            if (freshMatch.myInGameName.isNotBlank()) {
                myInGameName = freshMatch.myInGameName
            }
        }
        // Any non-null success message is taken as a join. Clearing it stops the same message
        // being handled again when this effect restarts. The reload then re-syncs isJoined from
        // the server.
        if (success != null) {
            isJoined = true
            viewModel.clearSuccess()
            matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
        }
    }

    // Goes negative if joinedPlayers exceeds totalPlayers; canJoin still requires more than zero.
    val slotsLeft = match.totalPlayers - match.joinedPlayers
    // Guards against division by zero. 48 joined of 50 gives 0.96, and a total of 0 gives 0.
    val progress = if (match.totalPlayers > 0) match.joinedPlayers.toFloat() / match.totalPlayers else 0f
    // All three must hold. An UPCOMING match with 0 slots left cannot be joined.
    val canJoin = !isJoined && match.status == MatchStatus.UPCOMING && slotsLeft > 0

    // The join bar sits outside the scrolling area. The scaffold padding goes to the refresh
    // layout so content is not covered by either bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { MatchDetailTitle() },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        bottomBar = { JoinBottomBar(canJoin, isJoined, onNavigateToJoin, totalBalance, match) }
    ) { padding ->
        PullRefreshLayout(
            refreshing = isRefreshing,
            onRefresh = { matchId.toIntOrNull()?.let { viewModel.refreshMatchDetail(it) } },
            modifier = Modifier.padding(padding).fillMaxSize()
        ) {
            // The MutableState holders are passed instead of their values. Any writes through them
            // land in the state this screen reads for canJoin and the join bar.
            MatchDetailScreenContent(
                scrollState,
                match,
                progress,
                slotsLeft,
                isJoinedState,
                myInGameNameState,
                matchId,
                viewModel,
                isLoading,
                detailTab,
                displayRules,
                error
            )
        }
    }
}

@Composable
private fun MatchDetailTitle() {
    Text("Match Details", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
private fun BackNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // The auto-mirrored arrow flips direction in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}

/**
 * Entry fee and the player's coins on the left, the join button on the right. The button is only
 * enabled when canJoin; otherwise its text says why (joined, not upcoming, or full).
 */
@Composable
private fun JoinBottomBar(
    canJoin: Boolean,
    isJoined: Boolean,
    onJoin: () -> Unit,
    totalBalance: Double,
    match: Match
) {
    // The shadow separates the fixed bar from the content scrolling beneath it.
    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 8.dp) {
        // navigationBarsPadding keeps the button above the system navigation bar.
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Entry", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                // Same entry label as the header chip, so both show the fee the same way.
                Text(MatchDisplay.entryLabel(match), color = red600, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Shows the combined total passed in, balance plus winnings.
                Text(
                    "Balance: \uD83E\uDE99 ${CoinConfig.formatCoins(totalBalance)}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp
                )
            }
            // The button only calls onJoin; joining itself happens elsewhere. When disabled
            // because the player joined, it uses the success colours instead of grey.
            Button(
                onClick = onJoin,
                enabled = canJoin,
                modifier = Modifier.height(48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = red600,
                    disabledContainerColor = if (isJoined) success else MaterialTheme.colorScheme.surfaceVariant,
                    disabledContentColor = if (isJoined) Color.White else MaterialTheme.colorScheme.onSurfaceVariant
                )
            ) {
                Text(
                    when {
                        isJoined -> "Joined"
                        canJoin -> "Join Now"
                        match.status != MatchStatus.UPCOMING -> match.status.name.lowercase().replaceFirstChar { it.uppercase() }
                        else -> "Match Full"
                    },
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Header card: event name with id, game and schedule, status, and the prize, per-kill and entry
 * chips.
 */
@Composable
internal fun MatchHeaderContent(match: Match) {
    // The header card: title and status on one row, game and schedule below, then three equal
    // chips.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title the remaining width so the status stays visible. Long
            // titles stop at two lines with an ellipsis.
            Text(
                MatchDisplay.eventWithId(match),
                modifier = Modifier.weight(1f),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Shows the raw enum name, unlike the capitalized text in the join bar.
            Text(match.status.name, color = red600, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(4.dp))
        Text(match.gameName, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        Text(MatchDisplay.scheduleLabel(match), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            DetailChip("Prize Pool", "\uD83E\uDE99 ${CoinConfig.formatCoins(match.winPrize)}")
            DetailChip("Per Kill", MatchDisplay.perKillLabel(match))
            DetailChip("Entry", MatchDisplay.entryLabel(match))
        }
    }
}

/**
 * A small label stacked over a bold value, used for the three header figures.
 */
@Composable
private fun DetailChip(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 13.sp, color = red600, fontWeight = FontWeight.Bold)
    }
}

/**
 * isJoined decides both the card styling and whether any credentials are drawn. playingAs is shown
 * only to joined players.
 */
@Composable
internal fun RoomCredentialsCard(
    isJoined: Boolean,
    roomId: String,
    roomPassword: String,
    playingAs: String
) {
    // Read from the composition once; both copy buttons write plain text to the system clipboard
    // through it.
    val clipboard = LocalClipboardManager.current

    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isJoined) success.copy(alpha = 0.08f)
            else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        ),
        border = BorderStroke(
            1.dp,
            if (isJoined) success.copy(alpha = 0.3f) else MaterialTheme.colorScheme.outlineVariant
        )
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    if (isJoined) Icons.Filled.VpnKey else Icons.Filled.Lock,
                    contentDescription = null,
                    tint = if (isJoined) success else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(8.dp))
                Text("Custom Room ID & Password", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(8.dp))

            // When not joined, both fields hold a fixed bullet string and are disabled and
            // read-only. roomId and roomPassword are never rendered in this branch.
            if (!isJoined) {
                Text(
                    "After you join this match, your custom room ID and password will appear in this section. Only joined players can view them.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = "••••••••",
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                    readOnly = true,
                    label = { RoomIdLabel() },
                    placeholder = { RoomIdPlaceholder() }
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = "••••••••",
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                    readOnly = true,
                    label = { PasswordLabel() },
                    placeholder = { PasswordPlaceholder() }
                )
            } else {
                Text(
                    text = "Playing as: $playingAs",
                    color = success,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(10.dp))

                // Only roomId is checked. When it is non-empty, both rows appear and the password
                // is shown as given.
                if (roomId.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Room ID", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                            Text(roomId, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        }
                        // Copies the exact roomId string, so the player can paste it into the
                        // game.
                        IconButton(onClick = { clipboard.setText(AnnotatedString(roomId)) }) {
                            CopyRoomIdIcon()
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Password", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                            Text(roomPassword, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        }
                        IconButton(onClick = { clipboard.setText(AnnotatedString(roomPassword)) }) {
                            CopyPasswordIcon()
                        }
                    }
                } else {
                    // Shown to joined players while roomId is still empty.
                    Text(
                        "Room details will be shared by admin before match start. Check back here.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

/**
 * The label takes the free width, pushing the value to the row's end. The icon is decorative, so
 * it has no content description.
 */
@Composable
internal fun InfoRow(icon: ImageVector, label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = red600)
        Spacer(Modifier.width(8.dp))
        Text(label, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Label and placeholder slots for the two masked credential fields.
 */
@Composable
private fun RoomIdLabel() {
    Text("Room ID")
}

@Composable
private fun RoomIdPlaceholder() {
    Text("Shown after joining")
}

@Composable
private fun PasswordLabel() {
    Text("Password")
}

@Composable
private fun PasswordPlaceholder() {
    Text("Shown after joining")
}

/**
 * Copy icons use the success tint to match the joined card. Their descriptions name the copied
 * value for screen readers.
 */
@Composable
private fun CopyRoomIdIcon() {
    Icon(Icons.Filled.ContentCopy, contentDescription = "Copy Room ID", tint = success)
}

@Composable
private fun CopyPasswordIcon() {
    Icon(Icons.Filled.ContentCopy, contentDescription = "Copy Password", tint = success)
}
