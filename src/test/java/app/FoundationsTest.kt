/*
 * Robolectric tests for app-wide helpers, each run after the same core init the app performs
 * first. Fake time on the main looper is advanced with idleFor, so debounce windows pass without
 * real waiting. The prefs test forces pending writes to disk and re-reads the files directly to
 * prove the values survive a new process.
 */
package app

import android.app.Application
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.AppConfig
import app.exit.clickWithDebounce
import app.toast.ToastUtils
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FoundationsTest {
    private lateinit var app: Application

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        AppHelper.initCore(app) // what Application.attachBaseContext runs first
    }

    @Test
    fun toastShowsItsTextAfterTheDebounce() {
        // Both toasts fall inside the debounce window, so after 250 ms only the second text has
        // been shown, and only once.
        ToastUtils.show("first")
        ToastUtils.show("网络异常")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("网络异常", view.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun debouncedClickDropsASecondClickInsideItsInterval() {
        var clicks = 0
        val button = View(app)
        button.clickWithDebounce { clicks++ }
        button.performClick()
        // The second click comes at the same fake instant and is dropped; 500 ms later a click
        // counts again.
        button.performClick()
        assertEquals(1, clicks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        button.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun configValuesPersistAcrossAReloadOfThePrefs() {
        AppConfig.grantPrivacy()
        AppConfig.saveContinueSkit(7, "剧名", "https://img/7.png", 3)
        AppConfig.saveLoginTime()
        // Hidden framework call that blocks until pending asynchronous preference writes reach the
        // file, so reload reads the saved values.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null)

        val config = reload("PreferenceStore")
        // The defaults differ from the saved values, so a missing key fails the assertion.
        assertEquals(7, config.getInt("continue_skit_id", -1))
        assertEquals(3, config.getInt("continue_skit_no", 1))
        assertTrue(config.getLong("lastLoginTimeMillis", 0L) > 0L)
        assertTrue(reload("GuaziSkits").getBoolean("${app.packageName}.launch.privacy", false))
        assertEquals(Pair(7, Triple("剧名", "https://img/7.png", 3)), AppConfig.getContinueSkit())
    }

    /** A fresh SharedPreferences read from the file on disk, as a new process would read it. */
    private fun reload(name: String): SharedPreferences {
        val file = File(app.dataDir, "shared_prefs/$name.xml")
        // SharedPreferencesImpl is not public, so its (File, int) constructor is fetched by
        // reflection and made accessible; 0 is the private mode.
        val impl = Class.forName("android.app.SharedPreferencesImpl")
            .getDeclaredConstructor(File::class.java, Int::class.javaPrimitiveType)
        impl.isAccessible = true
        return impl.newInstance(file, 0) as SharedPreferences
    }
}
