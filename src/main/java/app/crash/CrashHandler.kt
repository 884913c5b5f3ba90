/*
 * Installs a process-wide uncaught-exception handler that flushes tracing, writes a crash report
 * to a cache file and hands it to the crash plugin before passing the crash on. install() arms the
 * handlingCrash flag, keeps the previous default handler and registers this object in its place.
 * The first uncaught exception clears the flag and gets a full report; a later one while the flag
 * is clear is only sent as a SKIP_CRASH log with its message and stack. After either path the
 * saved handler receives the crash, or, if there is none, the process ends itself.
 */
package app.crash

import android.os.Process
import android.os.SystemClock
import android.util.Log
import app.apm.crash.AbnormalType
import app.apm.crash.buildReport
import app.apm.crash.createCrashCacheFile
import app.common.model.Issue
import com.wellara.apm.IKApm
import com.wellara.apm.base.helper.AppActiveDelegate
import com.wellara.apm.trace.TracePlugin
import com.wellara.apm.util.AppUtil
import com.quavatro.ingkee.logger.IKLog
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

internal class CrashHandler : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Set by install() and cleared by the first crash, so it both guards installation and decides
     * whether the next crash gets a full report.
     */
    private val handlingCrash = AtomicBoolean(false)

    private constructor()

    companion object {
        @Volatile private var instance: CrashHandler? = null

        fun getInstance(): CrashHandler? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CrashHandler()
                    }
                }
            }
            return instance
        }
    }

    fun install() {
        if (handlingCrash.compareAndSet(false, true)) {
            // Keeping an already saved handler stops a reinstall after clearHandling() from
            // capturing this instance as its own fallback.
            if (defaultHandler == null) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            }
            try {
                Thread.setDefaultUncaughtExceptionHandler(this)
            } catch (e: Throwable) {
                Log.e("APM.CrashHandler", "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e)
            }
        }
    }

    fun clearHandling() {
        handlingCrash.set(false)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val tracePlugin = IKApm.getPlugin(TracePlugin::class.java)
        tracePlugin?.flush()

        e.printStackTrace()
        // 处理异常（保存日志等）
        if (handlingCrash.get()) {
            clearHandling()

            try {
                IKLog.e("APM", "Java crash handler caught exception: ${e.message}")
                IKLog.d("APM", "Java default crash handler: $defaultHandler")

                reportCrash(t, e)
            } catch (ex: Exception) {
                Log.e("APM.CrashHandler", "JavaCrashHandler handleException failed", ex)
            }
        } else {
            IKApm.reportLogs(
                "SKIP_CRASH",
                "ErrorMessage: ${e.message}\n" + AppUtil.formatStackTrace(e.stackTrace, 0, 0)
            )
        }

        // 使用系统默认的异常处理器处理异常
        if (defaultHandler != null && defaultHandler !== this) {
            defaultHandler?.uncaughtException(t, e)
        } else {
            //退出程序
            SystemClock.sleep(1000);
            AppActiveDelegate.finishActivities();
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

    fun reportCrash(t: Thread, e: Throwable) {
        val errorMsg = StringBuilder("Error List:\n")
        var newT = false
        var exception: Throwable = e

        // Walks to the root cause, listing each wrapper's class and message; e.g. a
        // RuntimeException caused by an IOException lists only the RuntimeException and reports
        // the IOException's stack.
        while (exception.cause != null) {
            errorMsg.append(exception.javaClass.name).append(":").append(exception.message).append("\n")
            exception = exception.cause!!
            newT = true
        }

        val stackTrace = exception.stackTrace
        val statck = AppUtil.formatStackTrace(stackTrace, 0, 0).let {
            if (newT) {
                "$errorMsg......\nCause by:\n$it"
            } else {
                it
            }
        }

        try {
            // Returning here leaves reportCrash without writing any file when CrashPlugin is not
            // registered.
            val plugin = IKApm.getPlugin(CrashPlugin::class.java) ?: return
            val data = JSONObject().apply {
                put("event_desc", exception.javaClass.name)
                put("event_diagnosis", exception.message ?: "unknown")
            }
            val time = System.currentTimeMillis()
            // 生成崩溃报告并写入缓存文件
            val file: File? = buildReport(AbnormalType.JavaCrash(t, statck ?: ""))?.toString()?.let {
                // The file is named by the capture time in milliseconds, the same value used as
                // the issue time.
                it.createCrashCacheFile("$time.txt")
            }
            if (file != null) {
                data.put("statck_file", file.absolutePath)
                // The hash comes from the root cause's frames, not from the "Error List" header
                // text.
                data.put("statck_hash", AppUtil.md5OfClassNames(stackTrace, 0, 0))
                val issue = Issue("CRASH", time, data, file)
                IKApm.logger.crash("捕获到崩溃 -> ${e.message}")
                plugin.reportIssue(issue)
            } else {
                Log.e("APM.CrashHandler", "create log file error")
            }
        } catch (ex: Exception) {
            Log.e("APM.CrashHandler", "JavaCrashHandler report failed", ex)
        }
    }
}
