/*
 * Drives real app flows (device login through UserManager, the user-config fetch and the captcha
 * request) through the HTTP stack that HttpInit builds against the shared ReplacementServer. It
 * checks both the client's state and the calls the server recorded. setUp runs the start sequence
 * in a fixed order: core init, privacy grant, AtomInit, then HttpInit, so the network layer exists
 * before any test uses it. The server and its call list are shared by every test in the JVM. For
 * that reason each test first takes a mark, the current size of server.calls, and callsTo only
 * looks at calls recorded after it.
 */
package app.net

import app.bootstrap.HttpInit
import app.common.AppConfig
import com.cylatia.atom.AtomInit
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.login.UserConfigViewModel
import com.lansanex.guaziskits.login.captcha.CaptchaViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AppServer
import server.Call
import server.ReplacementServer

/** The network layer against the replacement server, set up the way the app's HttpInit does it. */
@RunWith(RobolectricTestRunner::class)
class NetworkChainTest {

    companion object {
        /** One server for the JVM: the app registers its hosts once per process. */
        val server: ReplacementServer get() = ReplacementServer.shared
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val appServer get() = server.module<AppServer>()

    @Before
    fun setUp() {
        // The bare read resolves ReplacementServer.shared before any of the init calls below run.
        server
        com.infra.core.base.app.AppHelper.initCore(app)
        AppConfig.grantPrivacy()
        AtomInit.init(app, "1.0.00")
        AtomInit.onAppReady()
        HttpInit().onAppReady(app)
    }

    /**
     * The copy is taken while holding the calls list's own monitor. drop(since) skips everything
     * recorded before the mark: with since = 5, filtering starts at the sixth call.
     */
    private fun callsTo(path: String, since: Int): List<Call> = synchronized(server.calls) {
        server.calls.drop(since).filter { it.path == path }
    }

    /** Device login through UserManager; returns the new session id. */
    private fun deviceLogin(): String {
        val old = UserManager.getUserInfo()?.sid
        UserManager.scheduleLoginCheck()
        // The wait compares against the sid read before the check was scheduled, so an existing
        // session never satisfies it, and neither does a null sid.
        waitFor("device login") { UserManager.getUserInfo()?.sid.let { it != null && it != old } }
        return UserManager.getUserInfo()!!.sid
    }

    @Test
    fun deviceLoginThenSessionRequest() {
        appServer.dropSessions()
        val sid = deviceLogin()
        val uid = UserManager.getUserId()
        assertNotNull(appServer.user(uid))

        val mark = server.calls.size
        val viewModel = UserConfigViewModel()
        viewModel.getUserConfig()
        waitFor("user config") { viewModel.userConfigLiveData.value != null }
        assertTrue(viewModel.userConfigLiveData.value!!.app_pay_switch)
        // single() fails the test if the config request went out zero times or more than once
        // after the mark.
        val call = callsTo("/api/user/config", mark).single()
        assertEquals(sid, call.query["sid"])
        assertEquals(uid.toString(), call.query["uid"])
    }

    @Test
    fun sessionGoneMakesTheClientLogInAgain() {
        val oldSid = deviceLogin()
        appServer.dropSessions()
        val mark = server.calls.size
        val viewModel = UserConfigViewModel()
        viewModel.getUserConfig()
        // The wait needs both a new login call after the mark and a changed sid, so the fresh
        // session is in place before the assertions.
        waitFor("login again") { callsTo("/api/v2/user/app/login", mark).isNotEmpty() && UserManager.getUserInfo()?.sid != oldSid }
        // the 997 reply itself reached no callback
        assertNull(viewModel.userConfigLiveData.value)
        assertNotEquals(oldSid, UserManager.getUserInfo()!!.sid)
    }

    @Test
    fun commonParametersReachTheServer() {
        deviceLogin()
        val mark = server.calls.size
        CaptchaViewModel().getCaptchaCode("13800000000")
        waitFor("captcha request") { callsTo("/api/v1/app/phone/code", mark).isNotEmpty() }
        val call = callsTo("/api/v1/app/phone/code", mark).single()
        // Every common parameter must appear in the query string, and the failure message prints
        // the whole query.
        for (key in listOf("smid", "cv", "cc", "devi", "ac", "ver", "oaid", "imei", "android_id", "uid", "sid")) {
            assertTrue("query has $key: ${call.query}", key in call.query)
        }
        assertEquals(UserManager.getUserId().toString(), call.query["uid"])
        // JSON bodies get cv and uid merged in
        assertEquals("8613800000000", call.json["phone"].asString)
        assertEquals(UserManager.getUserId(), call.json["uid"].asLong)
        assertEquals(call.query["cv"], call.json["cv"].asString)
    }
}
