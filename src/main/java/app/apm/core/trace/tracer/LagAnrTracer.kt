/*
 * Listens to UIThreadMonitor and times each main-thread message. When a message begins, a watchdog
 * is armed on the APM worker thread. If the message is still running after LAG_MS, the watchdog
 * copies the main thread's stack. When the message ends, the watchdog is cancelled and report
 * decides from the cost whether to file an ANR, a LAG or nothing. flush lets crash handling report
 * a block that is still in progress.
 */
package app.apm.core.trace.tracer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.apm.core.trace.monitor.UIThreadMonitor
import app.apm.crash.AbnormalType
import app.apm.crash.buildReport
import app.apm.crash.createCrashCacheFile
import app.apm.crash.info.MainThreadPoster
import app.common.model.Issue
import com.wellara.apm.IKApm
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.util.AppUtil
import org.json.JSONObject

/**
 * 主线程卡顿与ANR：一条消息执行超过 LAG_MS 时抓取主线程堆栈，结束后按耗时上报 LAG 或 ANR
 */
class LagAnrTracer : UIThreadMonitor.DispatchListener {
    @Volatile
    private var running = false
    @Volatile
    private var foreground = true
    @Volatile
    private var lag = true
    @Volatile
    private var anr = true
    /**
     * 0 means no message is being timed; report resets it, so each block is reported at most once.
     */
    @Volatile
    private var beginUptime = 0L
    @Volatile
    private var stack: Array<StackTraceElement>? = null

    /**
     * The watchdog must run off the main thread, because the main thread is the one that is
     * blocked when it fires.
     */
    private val handler by lazy { Handler(MainThreadPoster.workerThread().looper) }
    private val watchdog = Runnable { stack = Looper.getMainLooper().thread.stackTrace }

    fun start() {
        running = true
        UIThreadMonitor.addListener(this)
    }

    fun stop() {
        running = false
        UIThreadMonitor.removeListener(this)
        handler.removeCallbacks(watchdog)
    }

    fun onEnabledChanged(enabled: Boolean) {
        foreground = enabled
    }

    fun enableLagAndAnr(lag: Boolean, anr: Boolean) {
        this.lag = lag
        this.anr = anr
    }

    /**
     * 崩溃时把正在发生的卡顿先报上去
     */
    fun flush() {
        val begin = beginUptime
        if (begin > 0) report(SystemClock.uptimeMillis() - begin)
    }

    /**
     * The stack is cleared on every message, even while stopped or in the background, so a capture
     * from an earlier message is never reported against this one.
     */
    override fun dispatchBegin(beginUptime: Long) {
        stack = null
        if (!running || !foreground) return
        this.beginUptime = beginUptime
        // A message that ends before LAG_MS has its watchdog removed in dispatchEnd, so no stack
        // is taken and report returns early.
        handler.postDelayed(watchdog, LAG_MS)
    }

    override fun dispatchEnd(beginUptime: Long, endUptime: Long) {
        handler.removeCallbacks(watchdog)
        // The field is 0 when this message was not timed (not running, or in the background when
        // it began), so nothing is reported.
        if (this.beginUptime == 0L) return
        report(endUptime - beginUptime)
    }

    /**
     * Example: a 1,200 ms message has its stack captured at 1,000 ms and is filed as LAG. A 6,000
     * ms message is filed as ANR, or as LAG if anr is off and lag is on. With both off, it is
     * dropped.
     */
    private fun report(cost: Long) {
        beginUptime = 0
        // No stack means the watchdog never fired, so the block was shorter than LAG_MS.
        val trace = stack ?: return
        stack = null
        val type = when {
            anr && cost >= ANR_MS -> "ANR"
            lag && cost >= LAG_MS -> "LAG"
            else -> return
        }
        val stackText = AppUtil.formatStackTrace(trace, 0, 0) ?: return
        val time = System.currentTimeMillis()
        // Writes the formatted stack to a cache file named after the current time; if building or
        // saving the report fails, nothing is reported.
        val file = buildReport(AbnormalType.AnrOrLag(stackText, null))?.toString()
            ?.createCrashCacheFile("$time.txt") ?: return
        val issue = Issue(
            type, time, JSONObject()
                .put("event_desc", type)
                .put("event_diagnosis", "main thread blocked ${cost}ms")
                .put("statck_file", file.absolutePath)
                .put("statck_hash", AppUtil.md5OfClassNames(trace, 0, 0))
        )
        Plugin.reportIssue(issue)
        IKApm.reportAsync(issue, false, true)
    }

    private companion object {
        const val LAG_MS = 1000L
        const val ANR_MS = 5000L
    }
}
