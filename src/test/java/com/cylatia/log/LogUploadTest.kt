package com.cylatia.log

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.quavatro.ingkee.logger.IKLog
import com.quavatro.ingkee.logger.config.IKLogConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ReplacementServer
import server.ApmServer
import server.TrackerLogServer
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    private lateinit var server: ReplacementServer
    private lateinit var logs: TrackerLogServer
    private lateinit var dingTalk: ApmServer
    private lateinit var activity: Activity
    private lateinit var logDir: File

    @Before
    fun start() {
        server = ReplacementServer.startLocal()
        logs = server.module()
        dingTalk = server.module()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHelper.initCore(activity.application)
        logDir = File(activity.filesDir, "recorder_log")
        IKLog.init(activity, IKLogConfig().apply { logPath = logDir.path; namePreFix = "guaziskits"; logLevel = 1 }, null)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ReplacementServer.SETTING)
    }

    private fun upload() = LogUploadUtil.startLogUpload(activity, "guaziskits", "42", arrayListOf(logDir.path),
        "1.0.19", "cc1", "ua--35", mapOf("ver" to "dev"))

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
        IKLog.i("player", "part %d started", 3)
        upload()
        waitFor { dingTalk.reports("/robot/send").isNotEmpty() }

        val zip = ZipInputStream(logs.files.values.single().inputStream())
        val entry = zip.nextEntry!!
        assertTrue(entry.name.startsWith("1_guaziskits_"))
        assertTrue(zip.readBytes().toString(Charsets.UTF_8).contains("part 3 started"))

        val url = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(url.startsWith(server.url + "/upload/file"))
        val report = dingTalk.reports("/robot/send").single()
        assertEquals("text", report["msgtype"].asString)
        assertEquals("日志上报，cv:1.0.19, cc:cc1, osversion:ua--35, uid:42, url:$url", report.getAsJsonObject("text")["content"].asString)
        assertEquals("dev", report["ver"].asString)
    }

    @Test
    fun refusedTokenReportsFailureAndFreesTheNextTry() {
        IKLog.i("player", "part 1 started")
        logs.refuseTokens = true
        upload()
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals("上传失败，请重试...", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertTrue(logs.files.isEmpty())

        logs.refuseTokens = false
        upload()
        waitFor { dingTalk.reports("/robot/send").isNotEmpty() }
    }
}
