/*
 * OkHttp interceptor that sends allow-listed requests through a long-connection proxy and falls
 * back to the normal network chain whenever the proxy gives no usable answer. HtsPlugin controls
 * it: setAllowPathConfig installs the path-to-timeout map and client version, and enable or
 * disable sets the master switch. All three are atomics, so interceptor threads read them without
 * locks. Only a successful proxy result whose dm_error is 0 is returned as the response.
 */
package com.wellara.apm.hts

import android.os.SystemClock
import com.wellara.apm.IKApm
import com.wellara.apm.sla.SlaInterceptor
import app.result.ApiResult
import com.quavatro.ingkee.logger.IKLog
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object HtsInterceptor : Interceptor {
    private val enabled = AtomicBoolean(false)
    /**
     * Maps each path to its proxy timeout in milliseconds; while it is null, isAllowedPath is
     * false for every path.
     */
    private val allowPathMap = AtomicReference<Map<String, Long>?>(null)
    private val clientVersion = AtomicReference<String?>(null)

    /**
     * 判断接口是否允许走长链接
     *
     * @param path 接口的路径，如/user/check_milk
     * @return 判断结果
     */
    fun isAllowedPath(path: String): Boolean {
        // All three must hold; an empty cv string still counts as set, because only null fails the
        // version check.
        return enabled.get() &&  // 总开关开启
            clientVersion.get() != null &&
            allowPathMap.get()?.containsKey(path) == true
    }

    fun setAllowPathConfig(allowPath: Map<String, Long>, cv: String) {
        allowPathMap.set(allowPath)
        clientVersion.set(cv)
    }

    fun enable() {
        enabled.set(true)
    }

    fun disable() {
        enabled.set(false)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val apm = IKApm
        val initData = apm.getInitData()
        // initData is needed for appName, so without it, as when the switch is off, the request
        // goes straight down the chain untouched.
        if (!enabled.get() || initData == null) {
            return chain.proceed(chain.request())
        }
        val request = chain.request()
        // Map keys are matched against the encoded path without the query, so
        // "/user/check_milk?id=1" is looked up as "/user/check_milk".
        val path = request.url.encodedPath

        // 判断走长链接
        val isAllowed = isAllowedPath(path)
        if (!isAllowed) {
            return chain.proceed(chain.request())
        }

        // 走长链接
        IKLog.d("APM_HTS", "Start Proxy Request: $path")
        // uptimeMillis is monotonic, so the SLA cost below is not skewed by wall-clock changes.
        val requestTime = SystemClock.uptimeMillis()
        // 1. 请求
        val result = proxyHttpRequest(
            request = request,
            cv = clientVersion.get() ?: "",
            appName = initData.appName,
            timeoutMilli = allowPathMap.get()?.get(path) ?: 1000L,
        )
        IKLog.d("APM_HTS", "Proxy Response: $result")

        // 2. 结果处理
        val response = when (result) {
            // A timeout falls back to the direct request without any SLA record.
            ApiResult.Timeout -> {
                // 2.1 若返回超时
                apm.logger.f("长链接代理[$path]失败 -> 请求不支持长链接", true)
                chain.proceed(request)
            }

            is ApiResult.RequestFail,
            is ApiResult.ResponseFail,
                -> {
                // 2.2 长链接发生其他异常错误，导致无法获取结果
                apm.logger.f("长链接代理[$path]失败 -> $result", true)
                val response = result.toResponse(request)

                // SLA 上报
                val costTime = SystemClock.uptimeMillis() - requestTime
                val msg = response.message
                val proxyIp = response.proxyAddress
                // A request with no parsable trace id is recorded with id 0.
                val traceId = SlaInterceptor.parseTraceId(request) ?: 0L
                SlaInterceptor.recordFailure(
                    path = path,
                    timeCost = costTime,
                    message = msg,
                    requestId = traceId,
                    ipAddress = proxyIp,
                )
                // The proxied failure response only feeds the SLA record; the caller gets the
                // direct network result.
                chain.proceed(request)
            }

            ApiResult.Cancelled -> {
                // 2.3 服务器不支持长链接代理 → 关闭长链接代理
                apm.logger.f("长链接代理[$path]失败 -> 服务器不支持长链接代理", true)
                // Stopping the plugin disables this interceptor, so later requests skip the proxy
                // until the plugin is started again.
                apm.getPlugin(HtsPlugin::class.java)?.stop()
                chain.proceed(request)
            }

            is ApiResult.ResponseSuccess -> {
                val response = result.toResponse(request)
                // 2.4 dm_error 不为 0 时按失败处理并走直链
                val errorCode = result.content.optInt("dm_error", -1)
                if (errorCode != 0) {
                    apm.logger.f("长链接代理[$path]失败 -> errorCode不为0", true)

                    // SLA 上报
                    val costTime = SystemClock.uptimeMillis() - requestTime
                    val traceId = SlaInterceptor.parseTraceId(request) ?: 0L
                    val proxyIp = response.proxyAddress
                    SlaInterceptor.recordResponse(path, costTime, traceId, proxyIp, response)
                    chain.proceed(request)
                } else {
                    apm.logger.c("长链接代理[$path]成功")
                    // The only branch that returns without calling chain.proceed.
                    response
                }
            }
        }

        return response
    }

    /**
     * 代理长链接失败异常
     */
    class HtsProxyException(cause: Throwable?) : Exception(cause)
}
