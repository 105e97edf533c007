/*
 * Draws the centered profile header from a `State<User?>`: a 100 dp logo, the username with an
 * optional verified badge, and an ID line. `userState.value` is read inside composition, so
 * Compose recomposes the header whenever that state changes. A null user still renders: the name
 * falls back to "Player" and the ID line is left out.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.model.User
import com.zalviria.app.ui.components.AppLogo
import com.zalviria.app.ui.theme.GoldCoin
import com.zalviria.app.ui.theme.RedeemYellow

// ─── Composable ──────────────────────────────────────────────────────────────

internal class ProfileHeaderContent(
    private val userState: State<User?>
) {
    /**
     * Being an extension on `ColumnScope`, this can only be called from inside a column's content
     * lambda, as `header()` on an instance.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // App logo
            AppLogo(size = 100.dp)
            Spacer(Modifier.height(16.dp))
            // Keeps the badge vertically centered against the 22 sp username text.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    userState.value?.username ?: "Player",
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                // A null user gives null here, and `== true` treats that as not verified, so no
                // badge and no spacer are drawn.
                if (userState.value?.isVerified == true) {
                    Spacer(Modifier.width(6.dp))
                    Icon(
                        Icons.Default.Verified,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = GoldCoin
                    )
                }
            }
            // Display user code, falling back to the user id
            val displayCode = userState.value?.userCode?.takeIf { it.isNotBlank() } ?: userState.value?.id?.takeIf { it.isNotBlank() }
            // The spacer sits inside this branch so no empty gap is left when there is nothing to
            // show. For example, userCode "" and id "u42" gives "ID: u42", while a blank or null
            // value for both hides the line entirely.
            if (!displayCode.isNullOrBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    "ID: $displayCode",
                    color = RedeemYellow,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
