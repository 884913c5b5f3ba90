/*
 * Turns diagnosis and config commands pushed over the long connection into delayed background work
 * and uploads the results. Three MsgCenter observers wrap each JSON payload in a SocketEvent and
 * post it, after a random delay, to a handler on MainThreadPoster's handler thread. That handler
 * passes the event to executeAndReport, which does the actual work on IKApm's IO executor. Ping
 * runs through ShellExecutor, traceroute runs through TraceRoute, and both send their output to
 * reportSocketEventResult. A config event only triggers IKApm.requestConfigAndCheckState. Two
 * AtomicBoolean flags drop a ping or traceroute that arrives while one of the same kind is
 * running; it is not queued.
 */
package com.wellara.apm

import android.os.Handler
import android.os.Message
import android.os.SystemClock

import app.apm.log.LogUploadApi
import app.apm.crash.info.MainThreadPoster
import apm.system.ShellExecutor
import app.core.connection.protocol.observer.SocketMessageObserver
import app.sdk.connection.protocol.message.MsgCenter

import com.galleza.common.traceroute.TraceRoute
import com.wellara.apm.base.helper.AppActiveDelegate
import com.wellara.apm.base.plugin.Plugin
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max
import kotlin.random.Random

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

internal object SocketEventManager {

    /**
     * Created lazily on the first scheduled event, so the handler thread's looper is only touched
     * once a command arrives. Only SocketEvent objects are handled and all other message objects
     * are ignored.
     */
    private val socketEventHandler by lazy {
        object : Handler(MainThreadPoster.handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (val event = msg.obj) {
                    is SocketEvent -> {
                        executeAndReport(event)
                    }
                }
            }
        }
    }

    /**
     * Null payloads are dropped without scheduling anything. The traceroute and config observers
     * below follow the same pattern with a different SocketEvent subclass.
     */
    private val pingEventObserver: SocketMessageObserver by lazy {
        SocketMessageObserver { json ->
            json?.let { s2Json ->
                scheduleEvent(SocketEvent.PingEvent(s2Json))
                IKApm.logger.d("收到Socket事件Ping命令")
            }
        }
    }

    private val tracerouteEventObserver: SocketMessageObserver by lazy {
        SocketMessageObserver { json ->
            json?.let { s2Json ->
                scheduleEvent(SocketEvent.TracerouteEvent(s2Json))
                IKApm.logger.d("收到Socket事件Trace命令")
            }
        }
    }

    private val configEventObserver: SocketMessageObserver by lazy {
        SocketMessageObserver { json ->
            json?.let { s2Json ->
                scheduleEvent(SocketEvent.ConfigEvent(s2Json))
                IKApm.logger.d("收到Socket事件配置更新")
            }
        }
    }

    /**
     * 订阅长链接下发的诊断命令（ping、traceroute）与配置更新
     */
    fun register() {
        MsgCenter.instance().addObserver("apm.diagnosis.ping", "*", pingEventObserver)
        MsgCenter.instance().addObserver("apm.diagnosis.trace", "*", tracerouteEventObserver)
        MsgCenter.instance().addObserver("apm.config", "*", configEventObserver)
    }

    /**
     * For example, a payload whose first "ms" entry has delay 5 is posted somewhere between 0 and
     * 4999 ms from now. This spreads out execution when many clients receive the same command at
     * the same time.
     */
    private fun scheduleEvent(event: SocketEvent) {
        val delay = SocketEvent.randomDelayMillis(event.json)
        val msg = Message.obtain(socketEventHandler).apply {
            what = 0
            obj = event
        }
        socketEventHandler.sendMessageDelayed(msg, delay)
    }

    private val pingRunning = AtomicBoolean(false)
    private val tracerouteRunning = AtomicBoolean(false)

    /**
     * Every command reads its fields from the first object of the "ms" array, including
     * diagnosisId and the optional "data" object. If that object is missing, nothing runs.
     */
    private fun executeAndReport(event: SocketEvent) {
        IKApm.getIoExecutor().execute {
            val eventJson = event.json.optJSONArray("ms")?.optJSONObject(0)
            if (eventJson == null) {
                IKApm.logger.e("解析Socket命令失败 -> $eventJson", true)
                return@execute
            }
            val eventData = eventJson.optJSONObject("data")
            when (event) {
                is SocketEvent.ConfigEvent -> {
                    IKApm.requestConfigAndCheckState(isFromSocket = true)
                }
                is SocketEvent.PingEvent -> {
                    // If another ping already holds the flag, this event is discarded. The flag is
                    // cleared on the last line of this branch.
                    if (!pingRunning.compareAndSet(false, true)) return@execute
                    val host = if (eventData != null) {
                        eventData.optString("host")
                    } else {
                        ""
                    }
                    // If eventData is null, the host is empty and fails isValidHost, so a null
                    // count never reaches the command. Without a "times" key the count is 4.
                    val times = eventData?.optInt("times", 4)
                    val diagnosisId = eventJson.optString("diagnosisId")

                    if (isValidHost(host)) {
                        val (command, error) = ShellExecutor.execCommand(
                            "ping", arrayOf("-c $times", host)
                        )

                        // Normal output is preferred over error output, so a partly failing ping
                        // that still printed results is reported as those results.
                        val diagnosis = command ?: error ?: "Unknown error"
                        reportSocketEventResult(diagnosisId, "apm.diagnosis.ping", "Ping", diagnosis)
                    } else {
                        IKApm.logger.e("解析Socket Ping命令失败 -> $eventJson", true)
                    }
                    pingRunning.set(false)
                }
                is SocketEvent.TracerouteEvent -> {
                    if (!tracerouteRunning.compareAndSet(false, true)) return@execute
                    val diagnosisId = eventJson.optString("diagnosisId")
                    // Defaults are maxTtl 64, proto icmp and port 80. For example,
                    // {"host":"a.b","proto":"udp"} becomes traceroute, -m 64, -p 80, -U, a.b. Any
                    // proto other than "icmp" selects -U.
                    val command: Array<String>? = if (eventData != null) {
                        val host = eventData.optString("host")
                        val maxTtl = eventData.optInt("maxTtl", 64)
                        val proto = eventData.optString("proto", "icmp")
                        val port = eventData.optInt("port", 80)
                        if (isValidHost(host)) {
                            arrayOf("traceroute", "-m $maxTtl", "-p $port", if (proto == "icmp") "-I" else "-U", host)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (!command.isNullOrEmpty()) {
                        val msgStringBuffer = StringBuffer()
                        // The callback is set on the shared TraceRoute object before the trace
                        // starts. Updates build up line text, with a blank update ending a line.
                        // Success or failure appends the final message and reports the whole
                        // accumulated buffer. StringBuffer is used because appends are
                        // synchronized.
                        TraceRoute.setCallback {
                            success {
                                msgStringBuffer.append(it.message)
                                msgStringBuffer.append('\n')
                                reportSocketEventResult(diagnosisId, "apm.diagnosis.trace", "TraceRoute", msgStringBuffer.toString())
                            }
                            update {
                                if (it.isBlank()) {
                                    msgStringBuffer.append('\n')
                                } else {
                                    msgStringBuffer.append(' ').append(it)
                                }
                            }
                            failed { _, reason ->
                                msgStringBuffer.append(reason)
                                msgStringBuffer.append('\n')
                                reportSocketEventResult(diagnosisId, "apm.diagnosis.trace", "TraceRoute", msgStringBuffer.toString())
                            }
                        }
                        // Exceptions are swallowed so that execution still reaches the line that
                        // clears tracerouteRunning.
                        try {
                            TraceRoute.traceRoute(command)
                        } catch (e: Throwable) {
                        }
                    }
                    tracerouteRunning.set(false)
                }
            }

        }
    }

    private fun isValidHost(host: String): Boolean =
        host.isNotBlank() && !host.startsWith("-") &&
            host.all { it.isLetterOrDigit() || it == '.' || it == ':' || it == '-' || it == '_' }

    /**
     * Returns without sending if DomainManager has no report host. Results are sent as JSON to the
     * domain's /api/diagnosis/report path.
     */
    private fun reportSocketEventResult(diagnosisId: String, code: String, act: String, msg: String) {
        val domain = DomainManager.peekReportHost() ?: return
        val url = "$domain/api/diagnosis/report"
        try {
            val reportData = JSONObject().apply {
                // Common fields come from Plugin and must include a "data" entry holding a JSON
                // string. The getString call below throws if it is absent, and that error is
                // logged by the catch block, so no upload happens.
                with(Plugin) { fillCommonFields() }
                put("tp", code)
                put("diagnosisId", diagnosisId)
                put("act", act)
                put("sdkVersion", "2.4.8")
                // The mod field is sent as the string "1" in the foreground and "0" in the
                // background.
                put("mod", (if (AppActiveDelegate.isForeground) 1 else 0).toString())
                // The diagnosis text is added to the parsed data object, which is then stored back
                // as a string rather than a nested object.
                val intJson = JSONObject(getString("data"))
                intJson.put("diagnosis", msg)
                put("data", intJson.toString())
            }
            RetrofitManager.enqueue(LogUploadApi::class.java, api = {
                upload(url, reportData.toString().toRequestBody("application/json".toMediaType()))
            }, onSuccess = {
                if (it.dm_error == 0) {
                    IKApm.logger.d("Socket命令上报成功 -> $msg")
                } else {
                    IKApm.logger.e("Socket命令上报失败 -> $it", true)
                }
            }, onFailure = {
                IKApm.logger.e("Socket命令上报失败 -> $it", true)
            }, onError = { e ->
                IKApm.logger.e("Socket命令上报失败 -> ${e.message}", true)
            })
        } catch (e: Throwable) {
            IKLog.e("APM", "Socket event upload error", e)
        }
    }

    /**
     * Each subclass carries only the raw payload, and its type alone selects the branch in
     * executeAndReport.
     */
    sealed class SocketEvent(internal val json: JSONObject) {

        class TracerouteEvent(json: JSONObject) : SocketEvent(json)

        class PingEvent(json: JSONObject) : SocketEvent(json)

        class ConfigEvent(json: JSONObject) : SocketEvent(json)

        companion object {

            fun randomDelayMillis(json: JSONObject): Long {
                // The delay is given in seconds. The 20-second default applies only when "ms" or
                // its first object is missing. An object without a "delay" key gives 0, which the
                // max turns into the range 0 to 1, so the event runs immediately. With delay 20,
                // the result is uniform in the range 0 to 19999 ms, and the generator is seeded
                // with uptime.
                val delay = json.optJSONArray("ms")?.optJSONObject(0)?.optLong("delay") ?: 20L
                return Random(SystemClock.uptimeMillis()).nextLong(0, max(delay.times(1000), 1L))
            }

        }

    }

}
