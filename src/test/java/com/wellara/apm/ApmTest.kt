/*
 * Runs the app's APM start against a replacement server created for each test and checks what
 * reaches its endpoints: a crash report with its uploaded stack file, SLA timing of a request,
 * requests sent over the long connection with a direct fallback, APM stopping on an unreadable
 * config, and ordered behaviour events. `startApm` must come first in each test: it sets the
 * config the server hands out, sets up the HTTP stack, signs in user 42 and waits until APM runs
 * and its connection is up. Each test then causes some activity and reads `apm.reports` or the
 * server's call log.
 */
package com.wellara.apm

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.SystemClock
import android.widget.Button
import app.bootstrap.ApmInit
import com.cylatia.http.RetrofitLib
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.infra.core.base.app.AppHelper
import com.inkegz.network.RetrofitManager
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.login.LoginBean
import com.wellara.facade.InKeConnFacade
import home.story.HotSkitsApi
import e.w.a.s.picture.PictureApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.ApmServer
import server.AppServer
import server.ReplacementServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApmTest {
    private val server = ReplacementServer.startLocal()
    private val apm = server.module<ApmServer>()

    @After
    fun stop() = server.stop()

    /** Starts APM through the app's ApmInit for a signed-in user, with the APM server handing out [config]. */
    private fun startApm(config: String) {
        // Set before ApmInit starts, because APM asks the server for this config at start.
        apm.config = JsonParser.parseString(config).asJsonObject
        val app = RuntimeEnvironment.getApplication() as Application
        AppHelper.initCore(app)
        RetrofitLib.initRetrofit(app)
        // RetrofitLib sets up once per JVM: register the hosts again for this test's server.
        RetrofitManager.c(mapOf("APP_HOST" to "https://service.host.example"), "APP_HOST")
        // Set up for this test's hosts before the sign-in: once the app's components are ready, the sign-in
        // also reaches its own ApmInit, whose config request must come here too (not to the host read at boot).
        val apmInit = ApmInit().apply { onAppCreate(app) }
        UserManager.onLoginSuccess(LoginBean(uid = 42L, sid = "session-42"))
        apmInit.onAppReady(app)
        // The connection must be up as well as APM: the proxy test sends requests over it.
        waitFor { IKApm.isApmRunning() && InKeConnFacade.getInstance().launcher.connection.isConnected }
    }

    /**
     * 200 rounds of running what is due on the main looper, with 20 ms real sleeps between them:
     * about 4 s before it times out.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waits for at least `wanted` reports but returns them all, so an extra report makes the
     * callers' `single()` fail.
     */
    private fun reports(path: String, wanted: Int = 1): List<JsonObject> {
        waitFor { apm.reports(path).size >= wanted }
        return apm.reports(path)
    }

    @Test
    fun crashOnBackgroundThreadWritesReportThatReachesReportEndpoint() {
        startApm("""{"apm":{"is_open_switch":1,"allowed_report_types":[{"type":"CRASH","period":0,"quantity":0}]}}""")
        // The uncaught exception goes to the process's default handler; the report expects the
        // thread name "worker" and a stack through this test class.
        val thread = Thread({ throw IllegalStateException("boom") }, "worker")
        thread.start()
        thread.join()

        val crash = reports("/api/apm/report").single()
        assertEquals("CRASH", crash["reportType"].asString)
        assertEquals("java.lang.IllegalStateException", crash["event_desc"].asString)
        val file = apm.uploads.getValue(crash["statck_file"].asString.substringAfterLast('/'))
        // The uploaded file starts with a byte-order mark, which JSON parsing doesn't accept, so
        // it is removed first.
        val report = JsonParser.parseString(String(file, Charsets.UTF_8).removePrefix("\uFEFF")).asJsonObject
        val crashInfo = report.getAsJsonObject("abnormalInfo").getAsJsonObject("javaCrashInfo")
        assertEquals("worker", crashInfo["name"].asString)
        assertTrue(crashInfo["contents"].asString.contains("ApmTest"))
    }

    @Test
    fun slaRecordsOfRealRequestsAreReportedAfterTheInterval() {
        startApm("""{"apm":{"is_open_switch":1},"sla":{"master_switch":1,"path_cfg":[{"path":"/api/skits/hot"}]}}""")
        // The test clock stands still: the server holds the request while 120 ms pass.
        val appServer = server.module<AppServer>()
        // Made on its own thread, because this thread holds the server's lock while the request
        // waits.
        val call = Thread { RetrofitManager.execute(HotSkitsApi::class.java, { fetchHotSkits() }, {}, {}, {}) }
        synchronized(appServer) {
            call.start()
            // Once the request is logged, SystemClock.sleep moves Robolectric's clock on 120 ms,
            // the `callTime` the SLA record must show.
            while (server.calls.none { it.path == "/api/skits/hot" }) Thread.sleep(5)
            SystemClock.sleep(120)
        }
        call.join()
        assertTrue(server.calls.single { it.path == "/api/skits/hot" }.query.containsKey("apmTraceId"))
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        // 30 s after the call nothing has been reported; 31 s more (61 s in all) must send the
        // record.
        assertTrue(apm.reports("/api/sla/report").isEmpty())

        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        val record = reports("/api/sla/report").single()
        assertEquals("/api/skits/hot", record["callPath"].asString)
        assertEquals(120, record["callTime"].asInt)
        assertEquals(2, record["requestType"].asInt)
        assertEquals(0, record["errorCode"].asInt)
    }

    @Test
    fun whitelistedRequestGoesOverLongConnectionAndRefusedOneFallsBackToDirect() {
        startApm("""{"apm":{"is_open_switch":1},"proxy":{"switch":1,"ev":"1.0.0","allow_path":["/api/skits/hot","/api/skits/picture"]}}""")
        // The server's long connection takes only the hot list; the picture request is refused
        // there.
        apm.conn.proxyPaths = setOf("/api/skits/hot")

        val hot = RetrofitManager.execute(HotSkitsApi::class.java, { fetchHotSkits() }, { it }, { it }, { null })
        assertEquals(3, hot?.data?.size)
        assertEquals(listOf("/api/skits/hot"), apm.conn.proxied.map { it["url"].asString })
        // The proxied request still reaches the app server exactly once.
        assertEquals(1, server.calls.count { it.path == "/api/skits/hot" })

        val pictures = RetrofitManager.execute(PictureApi::class.java, { getPictures() }, { it }, { it }, { null })
        assertEquals(0, pictures?.code)
        assertEquals("/api/skits/picture", apm.conn.proxied.last()["url"].asString)
        // The refused request is tried on the connection first, then sent directly, and still
        // reaches the server only once.
        assertEquals(1, server.calls.count { it.path == "/api/skits/picture" })
    }

    @Test
    fun failedConfigRequestWithAnUnreadableCacheStopsApm() {
        startApm("""{"apm":{"is_open_switch":1}}""")
        server.route("/api/cfg/config") { ReplacementServer.json(mapOf("dm_error" to 500, "error_msg" to "down")) }
        // "{" is not valid JSON, so the cached config can't replace the failed request and APM
        // must stop.
        IKApm.getSharedPreferences()!!.edit().putString("config", "{").commit()
        IKApm.requestConfigAndCheckState(true)
        waitFor { !IKApm.isApmRunning() }
    }

    @Test
    fun activityWithDialogAndClickGivesOrderedBehaviourEvents() {
        startApm(
            """{"apm":{"is_open_switch":1,"user_info_list":[{"event":"android.app.Activity"},
               {"event":"android.app.AlertDialog"},{"event":"R.id.button3"}]}}"""
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // The id matches the config's "R.id.button3" entry, so its click is recorded.
        val button = Button(activity.get()).apply { id = android.R.id.button3; text = "go"; setOnClickListener {} }
        val dialog = AlertDialog.Builder(activity.get()).setView(button).create()
        dialog.show()
        // The click is made only once the button has an accessibility delegate.
        waitFor { button.accessibilityDelegate != null }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        button.performClick()
        dialog.dismiss()
        activity.pause().stop().destroy()
        Thread.sleep(200)
        // The real sleep lets event threads catch up; 61 s of looper time then passes the report
        // interval.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)

        val events = reports("/api/behavior/report", 6).map {
            "${it["sceneType"].asString} ${it["sceneActionType"].asString} ${it["sceneName"].asString}"
        }
        assertEquals(
            listOf(
                "Activity Create android.app.Activity",
                "Dialog Create android.app.AlertDialog",
                "Click Create R.id.button3",
                "Dialog Destroy android.app.AlertDialog",
                "Activity Visible android.app.Activity",
                "Activity Destroy android.app.Activity",
            ), events
        )
    }
}
