/*
 * Times every message the main thread handles by installing a Printer on the main Looper. The
 * Looper prints a line before and after each dispatch. install must run once for anything to
 * arrive, and startMonitoring and stopMonitoring then turn delivery to the listeners on and off.
 * The listeners receive the begin uptime and, later, the same begin with the end uptime.
 */
package app.apm.core.trace.monitor

import android.os.Looper
import android.os.SystemClock
import android.util.Printer
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 通过主线程 Looper 的日志得到每条消息的开始与结束
 */
object UIThreadMonitor {
    interface DispatchListener {
        fun dispatchBegin(beginUptime: Long)
        fun dispatchEnd(beginUptime: Long, endUptime: Long)
    }

    @Volatile
    var isInstalled = false
        private set

    @Volatile
    private var monitoring = false
    private var beginUptime = 0L
    private val listeners = CopyOnWriteArraySet<DispatchListener>()

    fun addListener(listener: DispatchListener) = listeners.add(listener)

    fun removeListener(listener: DispatchListener) = listeners.remove(listener)

    fun install() {
        // A Looper holds one Printer, so this replaces any printer set before.
        Looper.getMainLooper().setMessageLogging(Printer { line ->
            if (!monitoring) return@Printer
            if (line.startsWith(">>>>> Dispatching")) {
                beginUptime = SystemClock.uptimeMillis()
                listeners.forEach { it.dispatchBegin(beginUptime) }
            } else if (line.startsWith("<<<<< Finished") && beginUptime > 0) {
                val end = SystemClock.uptimeMillis()
                listeners.forEach { it.dispatchEnd(beginUptime, end) }
                beginUptime = 0
            }
        })
        isInstalled = true
    }

    fun startMonitoring() {
        monitoring = true
    }

    fun stopMonitoring() {
        monitoring = false
        // Cleared so that a message finishing after monitoring resumes cannot pair with a begin
        // recorded before the stop.
        beginUptime = 0
    }
}
