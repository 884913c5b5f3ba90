/*
 * Times OkHttp calls and turns each outcome into an SLA event that is handed to SlaPlugin on the
 * IO executor. intercept tags each timed request with an apmTraceId query parameter, measures it,
 * and reads dm_error, error_msg and X-Trace-Id from JSON bodies through parseResponseInfo. It then
 * passes the result to submitRecord; recordResponse and recordFailure feed submitRecord from
 * outside the chain. The enabled flag and the path filter are shared by all of these, and both are
 * read again at save time. Until a filter is set, every path is saved as a pre-report record.
 */
package com.wellara.apm.sla

import android.os.SystemClock
import app.sla.SlaPlugin
import app.sla.TraceIdGenerator
import com.wellara.apm.IKApm
import com.wellara.apm.hts.proxyAddress
import com.wellara.apm.hts.isProxyResponse
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal object SlaInterceptor: Interceptor {
    /**
     * Toggled only by enable and disable. When false, intercept passes requests through untouched
     * and submitRecord drops everything.
     */
    private val enabled = AtomicBoolean(false)
    /**
     * Null means no filter has been set yet. intercept then times every path and saveSlaRecord
     * marks the records as pre-report, while recordResponse records nothing.
     */
    private val pathFilter = AtomicReference<HashSet<String>?>()

    val idGenerator by lazy {
        // A user id of 0 is treated as missing, so the generator is then seeded with the uptime in
        // milliseconds.
        val traceId = IKApm.getUserId().takeIf { it != 0L } ?: SystemClock.uptimeMillis()
        TraceIdGenerator(traceId)
    }

    sealed class SlaEvent {
        abstract val type: String
        abstract val callPath: String
        abstract val timeCost: Long
        abstract val requestType: Int
        abstract val errorMsg: String?
        abstract val errorCode: Int
        abstract val requestId: Long
        abstract val ipAddress: String?

        data class Business(
            override val type: String = "busi",
            override val callPath: String,
            override val timeCost: Long,
            override val requestType: Int,
            override val errorMsg: String?,
            override val errorCode: Int,
            val httpCode: Int,
            val traceId: String?,
            override val requestId: Long,
            override val ipAddress: String?
        ) : SlaEvent()

        data class Http(
            override val type: String = "http",
            override val callPath: String,
            override val timeCost: Long,
            override val requestType: Int,
            override val errorMsg: String,
            override val errorCode: Int = -1,
            val httpCode: Int,
            val traceId: String?,
            override val requestId: Long,
            override val ipAddress: String?
        ) : SlaEvent()

        data class Socket(
            override val type: String = "socket",
            override val callPath: String,
            override val timeCost: Long,
            override val requestType: Int,
            override val errorMsg: String?,
            override val errorCode: Int = -2,
            override val requestId: Long,
            override val ipAddress: String?
        ) : SlaEvent()
    }

    /**
     * 从请求URL中取出apmTraceId
     */
    fun parseTraceId(request: Request): Long? = request.url.queryParameter("apmTraceId")?.toLongOrNull()

    /**
     * Copies the list into a fresh HashSet and swaps it in atomically, so readers always see a
     * whole set and later changes to the caller's list have no effect.
     */
    fun setPathFilter(pathFilter: List<String>) {
        this.pathFilter.set(pathFilter.toHashSet())
    }

    /**
     * Returns (dm_error, traceId, error_msg) for JSON bodies, or three nulls for non-JSON, missing
     * or unparsable bodies. For {"dm_error":5,"error_msg":"x","header":{"X-Trace-Id":["t1"]}} it
     * yields (5, "t1", "x").
     */
    fun parseResponseInfo(response: Response): Triple<Int?, String?, String?> {
        return response.body?.takeIf { it.contentType()?.subtype?.endsWith("json") == true }?.let { body ->
            try {
                // peek() reads ahead without consuming the source, so the caller can still read
                // the same body afterwards.
                val json = JSONObject(body.source().peek().readByteArray().toString(Charsets.UTF_8))
                // optInt gives 0 when dm_error is absent, so any parsed JSON yields a non-null
                // error code and later becomes a Business event.
                val dmError = json.optInt("dm_error")
                val traceId = runCatching {
                    // A missing header object or an empty array falls back to the X-Trace-Id
                    // response header.
                    json.optJSONObject("header")?.optJSONArray("X-Trace-Id")?.getString(0)
                }.getOrNull() ?: response.header("X-Trace-Id")
                // optString returns an empty string rather than null when the key is absent, so
                // response.message is used only when parsing fails.
                val errorMsg = json.optString("error_msg")
                Triple(dmError, traceId, errorMsg)
            } catch (e: Exception) {
                Triple(null, null, null)
            }
        } ?: Triple(null, null, null)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!enabled.get()) {
            return chain.proceed(chain.request())
        }

        val request = chain.request()
        // Decoding lets filter entries be plain paths: "/a%20b" becomes "/a b". URLDecoder also
        // turns "+" into a space.
        val path = URLDecoder.decode(request.url.encodedPath, StandardCharsets.UTF_8.name())
        // Paths outside a set filter are passed through, and so is the report endpoint, so
        // uploading reports doesn't generate new SLA records.
        if ((pathFilter.get() != null && !pathFilter.get()!!.contains(path)) || path == "/api/sla/report") {
            return chain.proceed(chain.request())
        }

        val startTime = SystemClock.uptimeMillis()
        val requestId = idGenerator.nextId()
        // runCatching captures both the response and any failure from the chain so the attempt is
        // recorded before the failure is rethrown.
        val result = kotlin.runCatching {
            // The same requestId is later read back from the URL by parseTraceId.
            val newUrl = request.url.newBuilder().addQueryParameter("apmTraceId", requestId.toString()).build()
            chain.proceed(request.newBuilder().url(newUrl).build())
        }
        val response = result.getOrNull()
        val exception = result.exceptionOrNull()
        // Elapsed uptime in milliseconds; for a failure it covers the time until the exception.
        val timeCost = SystemClock.uptimeMillis() - startTime

        if (response != null) {
            val (dmError, traceId, msg) = parseResponseInfo(response)
            // Requests for which isProxyResponse() is true are type 1 and carry the proxy address;
            // all others are type 2 with no address.
            val requestType = if (response.isProxyResponse()) 1 else 2
            submitRecord(
                callPath = path,
                timeCost = timeCost,
                isSocket = false,
                message = msg ?: response.message,
                httpCode = response.code,
                traceId = traceId,
                errorCode = dmError,
                requestType = requestType,
                ipAddress = if (requestType == 1) response.proxyAddress else null,
                requestId = requestId
            )
        } else if (exception != null) {
            // Failures are recorded with isSocket set, so saveSlaRecord builds a Socket event with
            // errorCode -2.
            submitRecord(
                callPath = path,
                timeCost = timeCost,
                isSocket = true,
                message = exception.cause?.message ?: exception.javaClass.name,
                httpCode = null,
                traceId = null,
                errorCode = null,
                requestType = 2,
                requestId = requestId
            )
        }

        // The caught exception is rethrown as is, so callers of the chain see the same failure as
        // without this interceptor.
        if (response == null) {
            throw exception ?: Throwable("Unknown error")
        }
        return response
    }

    /**
     * Records a response obtained outside the chain as type 1. Unlike intercept, it records only
     * when a filter is set and contains the path.
     */
    fun recordResponse(
        path: String,
        timeCost: Long,
        requestId: Long,
        ipAddress: String,
        response: Response,
    ) {
        if (!enabled.get()) {
            return
        }
        if (pathFilter.get()?.contains(path) == true) {
            val (dmError, traceId, msg) = parseResponseInfo(response)
            submitRecord(
                callPath = path,
                timeCost = timeCost,
                isSocket = false,
                message = msg ?: response.message,
                httpCode = response.code,
                traceId = traceId,
                errorCode = dmError,
                requestType = 1,
                ipAddress = ipAddress,
                requestId = requestId
            )
        }
    }

    /**
     * Relies on submitRecord for the enabled check and on saveSlaRecord for path filtering.
     */
    fun recordFailure(path: String, timeCost: Long, message: String, requestId: Long, ipAddress: String) {
        submitRecord(
            callPath = path,
            timeCost = timeCost,
            isSocket = true,
            message = message,
            httpCode = null,
            traceId = null,
            errorCode = null,
            requestType = 1,
            ipAddress = ipAddress,
            requestId = requestId
        )
    }

    /**
     * Inclusive bounds: 0 ms and 50001 ms are rejected, while 1 and 50000 are kept.
     */
    fun isValidCost(cost: Long) = cost in 1..50000

    fun submitRecord(
        callPath: String,
        timeCost: Long,
        isSocket: Boolean,
        message: String,
        httpCode: Int?,
        traceId: String?,
        errorCode: Int?,
        requestType: Int = 2,
        ipAddress: String? = null,
        requestId: Long = 0L
    ) {
        // Out-of-range costs are dropped here, before any work is queued.
        if (enabled.get() && isValidCost(timeCost)) {
            IKApm.getIoExecutor().execute {
                saveSlaRecord(callPath, isSocket, timeCost, requestType, message, requestId, ipAddress, errorCode, httpCode, traceId)
            }
        }
    }

    /**
     * Runs on the IO executor, so the filter it reads may differ from the one seen when the
     * request was timed.
     */
    private fun saveSlaRecord(callPath: String, isSocket: Boolean, timeCost: Long, requestType: Int, message: String, requestId: Long, ipAddress: String?, errorCode: Int?, httpCode: Int?, traceId: String?) {
        // 路径过滤尚未下发时，先作为预上报记录保存
        val isPreReport = pathFilter.get() == null
        // Without a filter every path passes and the record is flagged as pre-report; with a
        // filter only listed paths are kept.
        if (isPreReport || pathFilter.get()!!.contains(callPath)) {
            // Socket takes precedence. Business needs both an error code and an HTTP code, and
            // Http needs only an HTTP code with default errorCode -1. Anything else yields null
            // and is not saved.
            val slaReq = if (isSocket) {
                SlaEvent.Socket(
                    callPath = callPath,
                    timeCost = timeCost,
                    requestType = requestType,
                    errorMsg = message,
                    requestId = requestId,
                    ipAddress = ipAddress
                )
            } else if (errorCode != null && httpCode != null) {
                SlaEvent.Business(
                    callPath = callPath,
                    timeCost = timeCost,
                    requestType = requestType,
                    errorMsg = message,
                    errorCode = errorCode,
                    httpCode = httpCode,
                    traceId = traceId,
                    requestId = requestId,
                    ipAddress = ipAddress
                )
            } else if (httpCode != null) {
                SlaEvent.Http(
                    callPath = callPath,
                    timeCost = timeCost,
                    requestType = requestType,
                    errorMsg = message,
                    httpCode = httpCode,
                    traceId = traceId,
                    requestId = requestId,
                    ipAddress = ipAddress
                )
            } else { null }
            // If SlaPlugin isn't registered, getPlugin gives null and the event is only logged.
            slaReq?.let {
                IKApm.logger.e("${if (isPreReport)"Pre" else ""}保存SLA请求信息 -> $it")
                IKApm.getPlugin(SlaPlugin::class.java)?.recordReport(it, isPreReport)
            }
        }
    }

    fun enable() { enabled.set(true) }

    fun disable() { enabled.set(false) }
}
