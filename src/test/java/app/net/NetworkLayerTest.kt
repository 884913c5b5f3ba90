/*
 * Checks the app's Retrofit setup end to end against the shared ReplacementServer. It also holds
 * the waitFor helper that the other app test files import. waitFor alternates between running the
 * Robolectric main looper for 100 ms of virtual time and a short real sleep. That way, work from
 * background threads and callbacks queued on the main looper both get a chance to run before the
 * condition is checked again.
 */
package app.net

import android.os.Looper
import android.widget.TextView
import com.infra.core.base.app.AppHelper
import com.cylatia.http.RetrofitLib
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.mine.SettingViewModel
import com.lansanex.guaziskits.home.theater.choice.TabCommonViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.ReplacementServer
import java.time.Duration

/** Runs the main looper until [condition] holds (10 s at most). */
internal fun waitFor(what: String, condition: () -> Boolean) {
    // The 10 s limit is wall-clock time, not looper time. On timeout, check throws
    // IllegalStateException naming what was awaited.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The app's HTTP setup (RetrofitLib, RetrofitManager) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    private val server = ReplacementServer.shared
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHelper.initCore(app)
        RetrofitLib.initRetrofit(app)
    }

    /**
     * Reads the text from the app's own toast layout through R.id.toast_text. The result is null
     * if no toast was shown or the toast lacks that view.
     */
    private fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    @Test
    fun appRequestReachesTheReplacementServerAndBack() {
        // latestVersion lives on the shared server module, so the finally block resets it to null
        // and later tests see no update.
        server.module<AppServer>().latestVersion = "9.9.9"
        try {
            val viewModel = SettingViewModel()
            viewModel.checkAppUpdate(1)
            waitFor("update check") { viewModel.updateBeanLiveData.value != null }
            val update = viewModel.updateBeanLiveData.value!!
            assertTrue(update.need_upgrade)
            assertEquals("9.9.9", update.version_name)
            assertTrue(server.calls.any { it.path == "/api/v1/app/check_version" && it.query["scene"] == "1" })
        } finally {
            server.module<AppServer>().latestVersion = null
        }
    }

    @Test
    fun failingRequestReachesTheFailureCallbackWithTheServersMessage() {
        // The test passes only when the failure callback shows the server's message as a toast.
        // Otherwise waitFor times out.
        TabCommonViewModel().getCategoryDetailSkits(999, false)
        waitFor("the server's message") { latestToast() == "内容不存在" }
    }
}
