package com.zalviria.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalviria.app.data.repository.AppRepository
import com.zalviria.backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the app as a user does, MainActivity, against the backend replacement reset to its seed;
 * with a phone it starts signed in as that seeded user, as after an earlier login.
 */
class AppDriver(val compose: ComposeTestRule) {
    lateinit var scenario: ActivityScenario<MainActivity>
    val server: BackendServer = TestBackend.reset()

    fun start(phone: String? = null, password: String = "", settings: Map<String, String> = emptyMap()): AppDriver {
        server.state.settings.putAll(settings)
        if (phone != null) {
            val auth = runBlocking { AppRepository().login(phone, password).getOrThrow() }
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("token", auth.token).putInt("user_id", auth.user!!.id).commit()
        }
        // AndroidViewModelFactory keeps the first Application it saw in a static, and Robolectric makes a new
        // one per test: dropped, or the view model would read an earlier test's session.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        closeLast()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        previous = scenario
        return this
    }

    @OptIn(ExperimentalTestApi::class)
    fun waitFor(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
        compose.waitUntilAtLeastOneExists(hasText(text, substring = substring), timeoutMs)
    }

    /**
     * Waits for the text while the device clock runs on: a video ad's player works on its own looper,
     * which only moves on (e.g. to report that its video can't load) as Robolectric's clock does. The
     * player's callbacks write Compose state outside any composition; their snapshot changes are sent as
     * Compose's own snapshot manager would, which an earlier test in the same JVM can leave stalled.
     */
    fun waitForAsTimePasses(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!has(text, substring)) {
            check(System.currentTimeMillis() < end) { "\"$text\" did not show in $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Snapshot.sendApplyNotifications()
            compose.waitForIdle()
        }
    }

    fun has(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        compose.onAllNodesWithText(text, substring = substring).onFirst().performClick()
        compose.waitForIdle()
    }

    /** Draws the activity's window into target/screens/<name>.png, for looking at by hand. */
    fun screenshot(name: String) {
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val dir = File("target/screens").apply { mkdirs() }
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    companion object {
        private var previous: ActivityScenario<MainActivity>? = null

        /**
         * Closes the app a test started: left running, its screens keep Compose busy and its
         * requests, answered 401 once the backend is reset, would end the next test's session.
         */
        fun closeLast() {
            previous?.close()
            previous = null
        }
    }
}
