/*
 * Turns crash capture on or off according to the server config. It starts only when the allowed
 * report types include CRASH, and stops otherwise, including when the config is null. Starting
 * installs the Java crash handler and, when CrashConfig.enabled is set, initializes the native
 * handler. Stopping clears both handlers. Both directions run on the main thread, posting there
 * when called from another thread. The started flag makes each install or teardown happen once per
 * transition. Issues reported through the plugin are also passed to IKApm.reportIssue with true.
 */
package app.crash

import android.os.Looper
import android.util.Log
import app.apm.crash.info.MainThreadPoster
import app.common.model.Issue
import com.wellara.apm.IKApm
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.crash.NativeHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 崩溃处理插件
 */
class CrashPlugin : Plugin() {
    /**
     * This is separate from the base plugin's own state. It guards only the handler install and
     * teardown.
     */
    private val started = AtomicBoolean(false)

    override fun onConfigResult(result: ConfigResult?) {
        super.onConfigResult(result)
        val config = result
        var tmpMonitor = true
        // tmpMonitor stays true unless some allowed type equals CRASH, so true here means crash
        // capture is not allowed.
        config?.apm?.allowed_report_types?.let {
            it.forEach { typeItem ->
                if (typeItem.type == "CRASH") {
                    tmpMonitor = false
                }
            }

        }
        if (tmpMonitor) {
            stop()
            IKApm.logger.log("")
        } else {
            start()
            IKApm.logger.log("")

        }
    }

    /**
     * The base handling runs first, then the issue is also sent straight through IKApm.
     */
    override fun reportIssue(issue: Issue) {
        super.reportIssue(issue)
        IKApm.reportIssue(issue, true)
    }

    override fun start(): Boolean {
        val success = super.start()
        if (!success) return false
        // Only the false-to-true transition installs the handlers, so repeated start calls do not
        // install them twice.
        if (started.compareAndSet(false, true)) {
            val r = Runnable { initNativeHandler() }
            // When off the main thread, the install is posted and runs later, after this method
            // has already returned true.
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                r.run()
            } else {
                Log.w(
                    "APM.CrashPlugin",
                    "start CrashPlugin in Thread[" + Thread.currentThread().id + "] but not in mainThread!"
                )
                // 强制主线程启动
                MainThreadPoster.getHandler().post(r)
            }
        }
        return true
    }

    override fun stop(): Boolean {
        val success = super.stop()
        if (!success) return false
        // Only the true-to-false transition tears the handlers down. Like start, the teardown may
        // be posted to the main thread.
        if (started.compareAndSet(true, false)) {
            val r = Runnable {
                CrashHandler.getInstance()?.clearHandling()
                NativeHandler.getInstance().stop()
            }
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                r.run()
            } else {
                Log.w(
                    "APM.CrashPlugin",
                    "stop CrashPlugin in Thread[" + Thread.currentThread().id
                            + "] but not in mainThread!"
                )
                // 强制主线程停止
                MainThreadPoster.getHandler().post(r)
            }
        }
        return true
    }

    /**
     * CrashConfig is built fresh with its defaults on each call; only the package name, version
     * name and dump directory are filled in here.
     */
    fun initNativeHandler() {
        val ctx = application.applicationContext
        val config = CrashConfig()
        val packageName = ctx.packageName
        // An empty package name is reported as unknown.
        config.packageName = if (packageName.isNotEmpty()) packageName else "unknown"
        config.versionName = DeviceInfo.getAppVersionName(ctx)
        // The dump directory is the string form of the app's external files subdirectory with this
        // name.
        config.dumpDir = "${ctx.getExternalFilesDir("inke_crash_native_temp")}"
        config.dumpDir
        val crashHandler = CrashHandler.getInstance()
        crashHandler?.install()
        // With the default config, enabled is true, so the native handler is always initialized
        // here.
        if (config.enabled) {
            NativeHandler.getInstance().initialize(
                ctx,
                config.packageName,
                config.versionName,
                config.dumpDir,
                config.enabled,
                config.enableSignal,
                config.javaStackLimit,
                config.nativeStackLimit,
                config.logBufferSize,
                config.enableAnrDump,
                config.enableLogcat,
                config.enableBacktrace,
                config.enableMemoryInfo,
                config.enableNativeCheck,
                config.maxFileCount,
                config.abis
            )
        }
    }


    /**
     * Default settings passed field by field to NativeHandler.initialize. abis stays null unless
     * set.
     */
    class CrashConfig {
        var abis: Array<String>? = null
        var packageName: String = ""
        var versionName: String = ""
        var dumpDir: String = ""
        var enabled: Boolean = true
        var enableSignal: Boolean = true
        var javaStackLimit: Int = 50
        var nativeStackLimit: Int = 50
        var logBufferSize: Int = 200
        var enableAnrDump: Boolean = true
        var enableLogcat: Boolean = true
        var enableBacktrace: Boolean = true
        var enableMemoryInfo: Boolean = true
        var enableNativeCheck: Boolean = true
        var maxFileCount: Int = 1
    }
}
