/*
 * Measures startup once per process, from the uptime recorded at APM init to the first activity
 * resume. The tracer registers with ActivityStateMonitor as soon as it is built, and then counts
 * only resumes that arrive while it is started. The measured flag ensures at most one report. It
 * is set either by that first counted resume or by the app going to the background first.
 */
package app.apm.core.trace.tracer

import android.app.Activity
import android.os.SystemClock
import app.apm.core.trace.monitor.ActivityStateMonitor
import app.apm.crash.info.ActivityResumeListener
import app.common.model.Issue
import com.wellara.apm.IKApm
import com.wellara.apm.base.plugin.Plugin
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 启动耗时：从进程启动到第一个页面 resume，每个进程只上报一次
 */
class StartupTracer : ActivityResumeListener {
    @Volatile
    private var running = false
    private val measured = AtomicBoolean(false)

    init {
        ActivityStateMonitor.getInstance().addListener(this)
    }

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }

    fun onEnabledChanged(enabled: Boolean) {
        // 第一个页面出现前进入后台，这次启动不再统计
        if (!enabled) measured.set(true)
    }

    override fun onActivityResumed(activity: Activity) {
        // running is tested first, so a resume while stopped does not use up the one measurement.
        // Only the first resume after start wins the compareAndSet.
        if (!running || !measured.compareAndSet(false, true)) return
        // With no init data the flag is already set, so this startup is never reported.
        val initData = IKApm.getInitData() ?: return
        // Example: startupUpTimestamp 10,000 and a resume at uptime 11,250 give "startup cost
        // 1250ms".
        val cost = SystemClock.uptimeMillis() - initData.startupUpTimestamp
        val issue = Issue(
            "STARTUP",
            content = JSONObject()
                .put("event_desc", activity.javaClass.name)
                .put("event_diagnosis", "startup cost ${cost}ms")
        )
        Plugin.reportIssue(issue)
        IKApm.reportAsync(issue, false, true)
    }
}
