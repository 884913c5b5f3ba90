/*
 * Ties the startup tracer and the lag/ANR tracer to the plugin lifecycle, and always does its
 * monitor and tracer work on the main thread. If the caller is already on the main thread the work
 * runs inline; otherwise it is posted through the MainThreadPoster handler. Config results pick
 * which report types are active. An empty selection stops the plugin; any other selection starts
 * it and then shuts off the tracers that were not asked for. Enable changes are passed to both
 * tracers after the base Plugin handles them.
 */
package com.wellara.apm.trace

import android.os.Looper
import android.util.Log
import app.apm.crash.info.MainThreadPoster
import app.apm.core.trace.monitor.ActivityStateMonitor
import app.apm.core.trace.monitor.UIThreadMonitor
import app.apm.core.trace.tracer.LagAnrTracer
import app.apm.core.trace.tracer.StartupTracer
import com.wellara.apm.IKApm
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.base.request.SubType

class TracePlugin : Plugin() {
    private var startupTracer: StartupTracer? = StartupTracer()
    private var lagAnrTracer: LagAnrTracer? = LagAnrTracer()

    override fun onEnabledChanged(enabled: Boolean) {
        super.onEnabledChanged(enabled)

        startupTracer?.onEnabledChanged(enabled)
        lagAnrTracer?.onEnabledChanged(enabled)
    }

    override fun onConfigResult(result: ConfigResult?) {
        super.onConfigResult(result)
        val types = result?.apm?.allowed_report_types
        IKApm.logger.log("通用错误追踪Type -> ${types?.joinToString(transform = SubType::type)}")
        // A null or empty type list leaves the current tracer state as it is; only a non-empty
        // list reaches dispatchReportTypes.
        if (types.isNullOrEmpty())
            return
        dispatchReportTypes(types)
    }

    override fun start(): Boolean {

        val started = super.start()
        if (!started)
            return false
        // UIThreadMonitor must be installed before startMonitoring. If install throws a
        // RuntimeException, the runnable returns before ActivityStateMonitor or any tracer starts.
        val doStart = Runnable {
            if (!UIThreadMonitor.isInstalled) {
                try {
                    UIThreadMonitor.install()
                } catch (e: RuntimeException) {
                    Log.e(TAG, "[start] UIThreadMonitor init failed:$e")
                    return@Runnable
                }
            }

            ActivityStateMonitor.getInstance().start()

            startupTracer?.start()

            // Lag/ANR tracing depends on the UI thread monitor, so both start only when the
            // monitor reports it is installed.
            if(UIThreadMonitor.isInstalled) {
                UIThreadMonitor.startMonitoring()
                lagAnrTracer?.start()
            }
        }
        /**
         * 当前线程处于主线程时直接执行，否则投递到主线程
         * */
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            doStart.run()
        } else {
            Log.w(TAG, "start TracePlugin in Thread[${Thread.currentThread().id}] but not in mainThread!")
            MainThreadPoster.getHandler().post(doStart)
        }
        return true
    }

    override fun stop(): Boolean {

        val stopped = super.stop()
        if(!stopped) {
            return false
        }

        // Teardown runs on the main thread, the same thread start uses, so a posted start and a
        // posted stop run in the order they were posted.
        val doStop = Runnable {
            ActivityStateMonitor.getInstance().stop()
            UIThreadMonitor.stopMonitoring()
            startupTracer?.stop()
            lagAnrTracer?.stop()
        }

        if(Thread.currentThread() == Looper.getMainLooper().thread) {
            doStop.run()
        } else {
            MainThreadPoster.getHandler().post(doStop)
        }
        return true
    }

    fun flush() {
        lagAnrTracer?.flush()
    }

    private fun dispatchReportTypes(types: Array<SubType>) {
        // Folds the type strings into five flags. Unknown strings are ignored, and duplicates just
        // set the same flag again. Example: [LAG, FPS] sets lag and fps true, so start runs, the
        // startup tracer is stopped, and lag/ANR is enabled with anr false.
        val apply = Runnable {
            var startup = false
            var fps = false
            var lag = false
            var anr = false
            var evilMethod = false
            types.forEach {
                when(it.type) {
                    "FPS" -> fps = true
                    "STARTUP" -> startup = true
                    "LAG" -> lag = true
                    "ANR" -> anr = true
                    "EVIL_METHOD" -> evilMethod = true
                }
            }
            if(!(fps || startup || lag || anr || evilMethod)) { //都是false 就意味着没有需要监控的类型
                this.stop()
                return@Runnable
            }

            // Starting first and then stopping the unrequested tracers leaves only the requested
            // ones running. FPS and EVIL_METHOD only help keep the plugin started.
            this.start()

            if(!startup) {
                startupTracer?.stop()
            }

            if (lag || anr) {
                // Both flags are passed through, so the tracer can report only lag, only ANR, or
                // both.
                lagAnrTracer?.enableLagAndAnr(lag, anr)
            } else {
                lagAnrTracer?.stop()//LagAnrTracer也直接关闭
            }
        }

        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            apply.run()
        } else {
            MainThreadPoster.getHandler().post(apply)
        }
    }

    companion object {
        private const val TAG = "APM.TracePlugin"
    }
}
