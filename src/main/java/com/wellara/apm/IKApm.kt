/*
 * Coordinates the APM runtime. init stores launch data and hosts, opens local storage, registers
 * lifecycle, memory and connectivity listeners, and registers each plugin. Configuration is
 * fetched only after both login and setBusinessHost have been called, in either order, and at most
 * once per init unless a socket event asks again. The config's open switch then decides, through
 * handleConfig, whether the running flag is set and plugins get the result, or APM is stopped.
 * Issues and logs go to ReportManager, either directly or on the IO executor.
 */
package com.wellara.apm

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import app.apm.crash.db.DatabaseProvider
import app.apm.log.ApmLogger
import app.apm.log.LogBuffer
import app.apm.crash.info.CommonParams
import app.common.model.Issue
import com.wellara.apm.base.NetStateReceiver
import com.wellara.apm.base.helper.AppActiveDelegate
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import com.wellara.facade.InKeConnFacade
import com.quavatro.ingkee.logger.IKLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

object IKApm {
    /**
     * Shared flags for one init cycle; the three booleans gate config requests and plugin start
     * and stop through compare-and-set.
     */
    data class IKApmState(
        val initData: AtomicReference<InitData?> = AtomicReference<InitData?>(),
        val businessHost: AtomicReference<String?> = AtomicReference<String?>(),
        val apmRunningState: AtomicBoolean = AtomicBoolean(false),
        val hasInvokeLogin: AtomicBoolean = AtomicBoolean(false),
        val hasRequestConfig: AtomicBoolean = AtomicBoolean(false)
    )

    private val state = IKApmState()

    data class InitData(
        var appName: String,
        var appVersion: String,
        var isTestEnv: Boolean = false,
        var dataAccessor: CommonParams? = null,
        var startupTimestamp: Long = 0,
        var startupTimeFormatString: String,
        var startupUpTimestamp: Long = 0,
        var appSession: String? = null,
        var cvName: String? = null
    )

    private val ioExecutor = Dispatchers.IO.asExecutor()

    fun getIoExecutor() = ioExecutor

    @Suppress("UNCHECKED_CAST")
    fun <T : Plugin> getPlugin(pluginClass: Class<T>): T? {
        // Keys are each plugin's concrete runtime class, so asking for a superclass or interface
        // returns null.
        return plugins[pluginClass] as? T?
    }

    private val plugins = ConcurrentHashMap<Class<out Plugin>, Plugin>()

    private val loggers = LinkedBlockingDeque<ApmLogger>()

    // Forwards every message to all registered loggers
    val logger: ApmLogger = object : ApmLogger {
        // An empty deque drops the message; the same loop repeats for each level below.
        override fun verbose(message: String, isToast: Boolean) {
            for (apmLogger in loggers) {
                apmLogger.verbose(message, isToast)
            }
        }

        override fun debug(message: String, isToast: Boolean) {
            for (apmLogger in loggers) {
                apmLogger.debug(message, isToast)
            }
        }

        override fun warn(message: String, isToast: Boolean) {
            for (apmLogger in loggers) {
                apmLogger.warn(message, isToast)
            }
        }

        override fun info(message: String, isToast: Boolean) {
            for (apmLogger in loggers) {
                apmLogger.info(message, isToast)
            }
        }

        override fun error(message: String, isToast: Boolean) {
            for (apmLogger in loggers) {
                apmLogger.error(message, isToast)
            }
        }

        override fun trace(message: String, isToast: Boolean) {
            for (apmLogger in loggers) {
                apmLogger.trace(message, isToast)
            }
        }
    }

    /**
     * Null until init runs, so getSharedPreferences returns null before then.
     */
    private var sharedPreferences: SharedPreferences? = null

    fun getSharedPreferences() = sharedPreferences

    /**
     * 初始化：上报与上传的域名、本地库、页面与网络状态监听，以及各插件
     */
    fun init(application: Application, initData: InitData, reportHost: String, uploadHost: String?, plugins: List<Plugin>) {
        // 再次初始化时先停掉上一次的插件，重新等登录后请求配置
        stopApm()
        // Resetting both gates means a repeated init waits for a new login and a new config
        // request, even though the business host stays set.
        state.hasInvokeLogin.set(false)
        state.hasRequestConfig.set(false)
        state.initData.set(initData)
        sharedPreferences = application.getSharedPreferences("ik_apm", Context.MODE_PRIVATE)
        // Overwrites hosts from any earlier init; uploadHost may be null, which makes
        // getFileUploadHost null too.
        DomainManager.getReportHostRef().set(reportHost)
        DomainManager.getFileUploadHostRef().set(uploadHost)
        DatabaseProvider.init(application)
        NetworkStateManager.init(application)
        application.registerActivityLifecycleCallbacks(AppActiveDelegate)
        application.registerComponentCallbacks(AppActiveDelegate)
        application.registerReceiver(NetStateReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        LogBuffer.enabled = true
        SocketEventManager.register()
        // Clearing first drops plugins from a previous init; each new plugin is initialised before
        // getPlugin can reach it, and is added to the state listeners under their lock.
        this.plugins.clear()
        for (plugin in plugins) {
            plugin.init(application)
            this.plugins[plugin.javaClass] = plugin
            synchronized(AppActiveDelegate.stateListeners) { AppActiveDelegate.stateListeners.add(plugin) }
        }
    }

    /**
     * 业务域名就绪后才请求配置
     */
    fun setBusinessHost(host: String) {
        state.businessHost.set(host)
        // Passing false means this call never repeats a request already made in this init cycle.
        requestConfigAndCheckState(false)
    }

    /**
     * 用户登录后请求配置，session 为登录会话
     */
    fun login(session: String?) {
        // Sets the session used by the config request; before init there is no init data, so the
        // session is discarded.
        getInitData()?.appSession = session
        state.hasInvokeLogin.set(true)
        requestConfigAndCheckState(false)
    }

    fun getInitData() = state.initData.get()

    /**
     * Returns 0 when init has not run or no accessor was supplied.
     */
    fun getUserId() = getInitData()?.dataAccessor?.getUserId() ?: 0L

    fun isApmRunning() = state.apmRunningState.get()

    /**
     * Example: a null result, a null apm, or an is_open_switch() of 0 takes the else branch and
     * stops every plugin if APM was running.
     */
    private fun handleConfig(result: ConfigResult?) {
        val apm = result?.apm
        if (result != null && apm != null && apm.is_open_switch() == 1) {
            // Passing false only sets the running flag; plugin start() is not called here, but
            // each plugin still receives the config.
            startApm(false)
            logger.info("开启APM")
            for (entry in plugins) {
                entry.value.onConfigResult(result)
            }
        } else {
            stopApm()
            logger.info("关闭APM")
        }
    }

    fun logNative(i: Int, s: String) {
        LogBuffer.append(i, s)
    }

    fun reportIssue(issue: Issue, immediate: Boolean = false, isUnion: Boolean = true) {
        logger.trace("捕获到Trace上报事件 -> ${issue.type}")
        ReportManager.recordIssue(issue, immediate, isUnion)
    }

    fun reportLogs(logsType: String, logsContent: String) {
        // Any exception while building or queuing the issue is logged instead of thrown.
        kotlin.runCatching {
            val issue = Issue(
                type = "APM_LOGS",
                content = JSONObject().apply {
                    put("event_desc", logsType)
                    put("event_diagnosis", logsContent)
                }
            )
            Plugin.reportIssue(issue)
            reportAsync(issue, false, true)
        }.onFailure {
            IKLog.e(it.message, it)
        }
    }

    fun reportAsync(issue: Issue, immediate: Boolean, isUnion: Boolean) {
        // Moves the ReportManager call off the caller's thread.
        ioExecutor.execute {
            reportIssue(issue, immediate, isUnion)
        }
    }

    fun requestConfigAndCheckState(isFromSocket: Boolean) {
        // Example: if login comes before setBusinessHost, this call returns at the next check; the
        // later setBusinessHost call passes both checks and sends the request.
        val initData = getInitData() ?: return
        if (!state.hasInvokeLogin.get() || state.businessHost.get() == null) return
        // The compare-and-set lets only the first qualifying call through per init; a
        // socket-triggered call bypasses it and always requests again.
        if (state.hasRequestConfig.compareAndSet(false, true) || isFromSocket) {
            ReportManager.requestConfig(initData.appName, initData.appSession) {
                val apm = it?.apm
                if (it != null && apm != null && apm.is_open_switch() == 1) {
                    // Locally stored batches are flushed only for a non-socket config with the
                    // switch open, and the flush runs on the IO executor.
                    if (!isFromSocket) {
                        IKApm.getIoExecutor().execute {
                            ReportManager.flushLocalBatch()
                        }
                    }
                }
                handleConfig(it)
            }
        }
    }

    fun startApm(init: Boolean) {
        // Plugins start only when the flag actually flips from false to true and init is true; a
        // second call while running does nothing.
        if (state.apmRunningState.compareAndSet(false, true) && init) {
            plugins.onEach { it.value.start() }
        }
    }

    fun stopApm() {
        // Plugins are stopped only if APM was running, so repeated calls, including the one at the
        // start of init, do nothing.
        if (state.apmRunningState.compareAndSet(true, false)) {
            plugins.onEach { it.value.stop() }
        }
    }

    // Whether the connection facade class can be loaded
    fun isFacadeAvailable() = runCatching {
        // Referencing the class forces it to resolve; if it is missing, the throw is caught and
        // the result is false.
        InKeConnFacade::class.java
    }.isSuccess
}
