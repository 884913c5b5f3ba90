/*
 * Uploads the app's IKLog files through LogUploadUtil to the TrackerLogServer module and checks
 * the report posted to the ApmServer module's /robot/send path. start initialises core and sets up
 * LogProvider under its authority so IKLog is configured. It then builds a plain Activity for the
 * upload to use. A successful upload stores a zip whose first entry holds the logged lines, copies
 * the file URL to the clipboard, and posts a text report carrying that URL. A refused token
 * instead shows a failure toast and stores nothing, and it leaves the next upload free to succeed.
 */
package com.cylatia.log

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.cache.CacheDirectoryUtils
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.quavatro.ingkee.logger.IKLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ReplacementServer
import server.ApmServer
import server.TrackerLogServer
import java.time.Duration
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    private lateinit var server: ReplacementServer
    private lateinit var logs: TrackerLogServer
    private lateinit var dingTalk: ApmServer
    private lateinit var activity: Activity

    @Before
    fun start() {
        server = ReplacementServer.shared
        logs = server.module()
        dingTalk = server.module()
        AppHelper.initCore(RuntimeEnvironment.getApplication()) // Application.attachBaseContext
        // the provider starts with the process and sets up IKLog
        Robolectric.setupContentProvider(LogProvider::class.java, "com.lansanex.guaziskits.logprovider")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() {
        // refuseTokens lives on the shared server module, so it is reset after every test,
        // including failed ones.
        logs.refuseTokens = false
    }

    /**
     * Only reports whose text contains the marker string count; any other report on that path is
     * ignored.
     */
    private fun reports() = dingTalk.reports("/robot/send").filter { it["text"]?.toString()?.contains("日志上报") == true }

    /**
     * The arguments reappear in the report: 42 as uid, 1.0.19 as cv, cc1 as cc, ua--35 as
     * osversion, and the ver map entry as a top-level field, as the expected text shows.
     */
    private fun upload() = LogUploadUtil.startLogUpload(activity, "guaziskits", "42", CacheDirectoryUtils.getCachePaths(),
        "1.0.19", "cc1", "ua--35", mapOf("ver" to "dev"))

    /**
     * Unlike the shared waitFor, this loop ends quietly at the deadline and leaves the failure to
     * assertTrue.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    @Test
    fun uploadSendsTheLogFilesAndReportsTheUrl() {
        // The %d placeholder is filled in, so the log file should hold the text part 3 started.
        IKLog.i("player", "part %d started", 3)
        // Counting before the upload means only a new report satisfies the wait.
        val before = reports().size
        upload()
        waitFor { reports().size > before }

        // The last stored file is taken as this upload's zip, and its first entry must be a log
        // file holding the line written above.
        val zip = ZipInputStream(logs.files.values.last().inputStream())
        val entry = zip.nextEntry!!
        assertTrue(entry.name.startsWith("1_guaziskits_"))
        assertTrue(zip.readBytes().toString(Charsets.UTF_8).contains("part 3 started"))

        // The URL taken from the clipboard must sit under the server's /upload/file path and
        // appear verbatim in the report text.
        val url = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(url.startsWith(server.url + "/upload/file"))
        val report = reports().last()
        assertEquals("text", report["msgtype"].asString)
        assertEquals("日志上报，cv:1.0.19, cc:cc1, osversion:ua--35, uid:42, url:$url", report.getAsJsonObject("text")["content"].asString)
        assertEquals("dev", report["ver"].asString)
    }

    @Test
    fun refusedTokenReportsFailureAndFreesTheNextTry() {
        IKLog.i("player", "part 1 started")
        // The file count is remembered to prove that the refused upload stored nothing.
        val files = logs.files.size
        logs.refuseTokens = true
        upload()
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals("上传失败，请重试...", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(files, logs.files.size)

        logs.refuseTokens = false
        val before = reports().size
        // A second upload after the refusal must still produce a report, so a refused try does not
        // block the next one.
        upload()
        waitFor { reports().size > before }
    }
}
