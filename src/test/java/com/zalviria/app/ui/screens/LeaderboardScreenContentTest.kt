/*
 * Renders LeaderboardScreenContent directly in a bare ComponentActivity and draws the decor view
 * into a bitmap. It then compares pixel colours to see which row is highlighted. Native graphics
 * mode is what makes view.draw paint real pixels that can be read. The compose rule is empty
 * because the content is set on the Robolectric-built activity, and waitForIdle lets composition
 * and layout finish before drawing.
 */
package com.zalviria.app.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.zalviria.app.data.model.LeaderboardEntry
import com.zalviria.app.ui.theme.ClashyZoneTheme
import com.zalviria.app.ui.theme.red50
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LeaderboardScreenContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // The row tinted red50 is the signed-in player's, whoever that is.
    @Test
    fun onlyTheSignedInPlayersRowIsTinted() {
        // mapIndexed with i + 4 gives the two rows ranks 4 and 5.
        val rows = listOf("GamerPro", "NinjaKing").mapIndexed { i, name -> LeaderboardEntry(rank = i + 4, username = name) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // LeaderboardScreenContent returns a composable, hence the trailing () inside the theme.
        activity.get().setContent { ClashyZoneTheme { LeaderboardScreenContent(emptyList(), rows, "NinjaKing")() } }
        compose.waitForIdle()
        val view = activity.get().window.decorView
        // The bitmap has the decor view's laid-out size, so the node bounds read below are used as
        // pixel coordinates in it.
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The row's own background shows in the gap just left of the name.
        val rowColour = { name: String ->
            compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.let { Color(image.getPixel(it.left.toInt() - 4, it.center.y.toInt())) }
        }
        // Color compares the full ARGB value, so the pixel must match red50 exactly, alpha
        // included.
        assertEquals(red50, rowColour("NinjaKing"))
        assertNotEquals(red50, rowColour("GamerPro"))
    }
}
