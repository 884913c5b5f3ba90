/*
 * Sends an OkHttp request over a long-lived message connection instead of HTTP, then turns the
 * outcome back into an OkHttp response. proxyHttpRequest reads the request body as a JSON object
 * and drops reserved query parameters and skipped headers. It wraps the rest in a message with
 * command 21, then waits for a reply whose "b.id" matches the message id. Sending and waiting run
 * as two coroutines under one runBlocking on Dispatchers.IO, each bounded by the same timeout, and
 * their results map onto ApiResult cases. toResponse builds an HTTP/1.1 response tagged with
 * Apm-Proxy headers, which isProxyResponse and proxyAddress read back.
 */
package com.wellara.apm.hts

import android.text.TextUtils
import app.result.ApiResult
import app.result.ReportResult
import app.result.UploadResult
import app.connection.core.Connection
import app.sdk.connection.model.message.Msg
import app.sdk.connection.protocol.message.MsgCenter
import app.sdk.connection.protocol.message.MsgObserver
import com.wellara.apm.IKApm
import com.wellara.apm.hts.HtsInterceptor.HtsProxyException
import com.wellara.conn.core.uint.UInt16
import com.wellara.facade.InKeConnFacade
import io.netty.util.concurrent.Future
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.math.max
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

// command of the messages that carry proxied requests
private val commonCode: UInt16 by lazy { UInt16.valueOf(21) }

// query parameters that are not forwarded to the proxy
private val reservedParams = listOf(
    "aid",
    "ua",
    "imsi",
    "imei",
    "icc",
    "osversion",
    "dev_name",
    "uid",
    "sid",
    "conn",
    "mtid",
    "mtxid",
    "lc",
    "cv",
    "cc",
    "devi",
    "vv",
    "smid",
    "logid",
    "cpu",
    "ram",
    "ndid",
    "source_info",
    "proto",
    "oaid",
    "meid",
    "cb",
    "evid",
    "msid"
)

// request headers that are not forwarded to the proxy
private val skippedHeaders = listOf(
    "accept-encoding",
    "connection",
    "content-length",
    "host",
    "user-agent"
)

/**
 * True only when the nested "b" object carries an "id" equal to messageId; a null obj or a missing
 * "b" gives a null id, which never equals the non-null messageId.
 */
private fun isReplyFor(messageId: String, obj: JSONObject?): Boolean {
    return TextUtils.equals(messageId, obj?.optJSONObject("b")?.optString("id"))
}

/**
 * A reply counts as a proxied HTTP result only when "http_proxy" is 1 and "dm_error" is not 701;
 * optInt gives 0 for an absent key, so a reply without "http_proxy" fails this check.
 */
private fun isHttpProxy(obj: JSONObject): Boolean {
    return obj.optInt("http_proxy") == 1 && obj.optInt("dm_error") != 701
}

/**
 * Tags a built response as coming from the proxy; the address is host:port of the HtsPlugin's
 * resolved IP, and the value is left blank when the plugin or its IP is unavailable.
 */
private fun Headers.Builder.addProxyHeaders(): Headers.Builder {
    add("Apm-Proxy", "true")
    val addr = IKApm.getPlugin(HtsPlugin::class.java)?.resolveIp()?.let { "${it.host}:${it.port}" } ?: ""
    add("Apm-Proxy-Address", addr)
    return this
}

/**
 * Reads back the address written by addProxyHeaders, falling back when the header is absent.
 */
internal val Response.proxyAddress: String get() = header("Apm-Proxy-Address") ?: ""

internal fun Response.isProxyResponse(): Boolean {
    return header("Apm-Proxy") == "true"
}

/**
 * Blocks the calling thread until both sending and waiting finish or time out; each early exit (no
 * connection, a body that cannot be used, a failed payload build) reports ApiResult.Timeout, which
 * toResponse turns into a code-0 response.
 */
internal fun proxyHttpRequest(request: Request, cv: String, appName: String, timeoutMilli: Long): ApiResult {
    return runBlocking(Dispatchers.IO) {
        val connection = InKeConnFacade.getInstance()
            .launcher
            .connection ?: return@runBlocking ApiResult.Timeout
        if (!connection.isConnected) return@runBlocking ApiResult.Timeout
        val requestBody = request.body
        // The body is copied into an okio Buffer and decoded as UTF-8; a body longer than 56 *
        // 1024 = 57344 characters, or one that is not a JSON object, yields null and so a Timeout
        // result, while a request without a body sends an empty object.
        val obj = if (requestBody != null) {
            Buffer().use { source ->
                requestBody.writeTo(source)
                source.readString(Charsets.UTF_8).let {
                    if (it.length > 56 * 1024) return@let null
                    return@let runCatching { JSONObject(it) }.getOrNull()
                }
            }
        } else {
            JSONObject()
        }
        if (obj == null) return@runBlocking ApiResult.Timeout

        val headers = request.headers.toMultimap()

        val url = request.url
        val query = mutableMapOf<String, String>()
        // queryParameter returns only the first value for a name, so repeated parameters keep just
        // their first value; names in reservedParams are dropped.
        url.queryParameterNames.forEach { name ->
            val value = url.queryParameter(name)
            if (value != null && !reservedParams.contains(name)) {
                query[name] = value
            }
        }

        // Any exception while assembling the payload makes the whole call report Timeout.
        val body = runCatching {
            JSONObject().apply {
                put("b", JSONObject().put("ev", cv))
                put("app_name", appName)
                put("host", url.host)
                put("url", url.encodedPath)
                put("method", request.method)
                put("proxy_buf", obj)
                put(
                    "header", JSONObject().apply {
                        // Header names are compared lower-cased against skippedHeaders, and each
                        // header becomes a JSON array holding all its values in order.
                        headers.forEach { entry ->
                            if (!skippedHeaders.contains(entry.key.lowercase(Locale.getDefault()))) {
                                put(entry.key, JSONArray().apply {
                                    entry.value.forEach {
                                        put(it)
                                    }
                                })
                            }
                        }
                    }
                )
                put(
                    "query", JSONObject().apply {
                        query.forEach {
                            put(it.key, it.value)
                        }
                    }
                )
            }
        }.getOrNull() ?: return@runBlocking ApiResult.Timeout

        // The message timeout is in whole seconds and at least one: 2500 ms gives 2, and 400 ms
        // gives 0, which is raised to 1.
        val msg = Msg.newBuilder(commonCode, body)
            .apply { setTimeoutSeconds(max((timeoutMilli / 1000).toInt(), 1)) }
            .build()

        // The message id is written into the "b" object so that isReplyFor can match the reply to
        // this request.
        body.optJSONObject("b")?.put("id", msg.id)

        // The reply observer is registered before sending, so a quick reply is not missed.
        val reply = async(start = CoroutineStart.UNDISPATCHED) { receiveMessageSuspend(msg.id, timeoutMilli) }
        // A failed send cancels the pending reply coroutine and reports RequestFail with the send
        // error code; a successful send (UploadResult.Idle) goes on to wait for the reply.
        val sendResult = sendMessageSuspend(connection, msg, timeoutMilli)
        if (sendResult is UploadResult.Fail) {
            reply.cancel()
            return@runBlocking ApiResult.RequestFail(sendResult.code, HtsProxyException(sendResult.error))
        }

        // A reply that is not a proxied HTTP result arrives as Idle and maps to Cancelled, while a
        // receive timeout arrives as Fail(-1) and maps to ResponseFail.
        return@runBlocking when (val receiveResult = reply.await()) {
            ReportResult.Idle -> ApiResult.Cancelled
            ReportResult.Empty -> ApiResult.Timeout
            is ReportResult.Fail -> ApiResult.ResponseFail(
                receiveResult.code,
                HtsProxyException(receiveResult.error)
            )
            is ReportResult.Success -> ApiResult.ResponseSuccess(receiveResult.content)
        }
    }
}

/**
 * Watches every message through a wildcard observer until the matching reply arrives; the observer
 * is removed on a match, on cancellation and in the catch path, so it does not stay registered
 * after the call.
 */
private suspend fun receiveMessageSuspend(messageId: String, timeoutMilli: Long): ReportResult = coroutineScope {
    val mc = MsgCenter.instance()
    var observer: MsgObserver? = null
    try {
        withTimeout(timeoutMilli) {
            // This block runs up to addObserver before it suspends, so with the UNDISPATCHED start
            // in proxyHttpRequest the observer is registered before the message is sent.
            suspendCancellableCoroutine<ReportResult> { cont ->
                cont.invokeOnCancellation { observer?.let {
                    mc.removeObserver(it)
                }}
                observer = object : MsgObserver {
                    override fun onMessage(msg: JSONObject?) {
                        if (msg == null) return
                        // only handle the reply to this message
                        if (!isReplyFor(messageId, msg)) return
                        mc.removeObserver(this)
                        // The observer is removed first, and this check then stops a late reply
                        // from resuming a continuation the timeout has already cancelled.
                        if (!cont.isActive) return
                        if (isHttpProxy(msg)) {
                            cont.resume(ReportResult.Success(msg))
                        } else {
                            cont.resume(ReportResult.Idle)
                        }
                    }
                }
                mc.addObserver("*", "*", observer)
            }
        }
    } catch (e: Throwable) {
        observer?.let {
            mc.removeObserver(it)
        }
        // Any throwable, including the TimeoutCancellationException from withTimeout and the
        // cancellation from reply.cancel(), becomes Fail(-1) with ApiResult.timeoutError.
        ReportResult.Fail(-1, ApiResult.timeoutError)
    }
}

/**
 * Turns the callback-based sendJson into a suspend call; the Netty send future is cancelled if the
 * wait times out or the coroutine is cancelled.
 */
private suspend fun sendMessageSuspend(connection: Connection, msg: Msg, timeoutMilli: Long): UploadResult = coroutineScope {
    var sendFuture: Future<Void>? = null
    try {
        withTimeout(timeoutMilli) {
            suspendCancellableCoroutine<UploadResult> { cont ->
                cont.invokeOnCancellation { sendFuture?.cancel(true) }
                val callback = object : Connection.SendCallback {
                    override fun onFailure(code: Int, cause: Throwable?) {
                        // The isActive checks ignore a callback that fires after the timeout or
                        // after the continuation has already been resumed.
                        if (!cont.isActive) return
                        cont.resume(UploadResult.Fail(code, cause))
                    }

                    override fun onSuccess() {
                        if (!cont.isActive) return
                        cont.resume(UploadResult.Idle)
                    }

                }
                sendFuture = connection.sendJson(msg.command, msg.body, callback)
            }
        }
    } catch (e: Throwable) {
        sendFuture?.cancel(true)
        UploadResult.Fail(-1, ApiResult.timeoutError)
    }
}

/**
 * Each result becomes an HTTP/1.1 response carrying the proxy headers; every failure case uses
 * code 0 and an empty body and differs only in its message text, and only a successful reply gets
 * code 200.
 */
internal fun ApiResult.toResponse(request: Request): Response {
    val builder = Response.Builder()
        .request(request)
        .protocol(Protocol.HTTP_1_1)

    val headerBuilder = Headers.Builder()
        .addProxyHeaders()

    when (this) {
        is ApiResult.RequestFail -> {
            builder
                .message("Apm proxy request fail: ($code, ${cause?.message}) for this request: ${request.url}")
                .headers(headerBuilder.build())
                .body(ByteArray(0).toResponseBody())
                .code(0)
        }
        is ApiResult.ResponseFail -> {
            builder
                .message("Apm proxy response fail: ($code, ${cause?.message}) for this request: ${request.url}")
                .headers(headerBuilder.build())
                .body(ByteArray(0).toResponseBody())
                .code(0)
        }
        ApiResult.Timeout -> {
            builder
                .message("Apm proxy not support for this request: ${request.url}")
                .headers(headerBuilder.build())
                .body(ByteArray(0).toResponseBody())
                .code(0)
        }
        ApiResult.Cancelled -> {
            builder
                .message("Remote proxy server not support for this request: ${request.url}")
                .headers(headerBuilder.build())
                .body(ByteArray(0).toResponseBody())
                .code(0)
        }
        is ApiResult.ResponseSuccess -> {
            // The whole reply JSON becomes the response body, and its "error_msg" field, when
            // present, becomes the status message.
            val body = content.toString().toResponseBody("application/json".toMediaType())
            val msg = content.opt("error_msg")?.toString() ?: "Apm proxy: OK"

            content.optJSONObject("header")
                ?.let {
                    // Only header values held in JSON arrays are copied; each element is added as
                    // its own header value, and entries whose name is not a valid header name are
                    // skipped.
                    it.keys().forEach { key ->
                        it.optJSONArray(key)
                            ?.let { values ->
                                (0 until values.length()).forEach { i ->
                                    runCatching { headerBuilder.addUnsafeNonAscii(key, values.optString(i)) }
                                }
                            }
                    }
                }

            builder
                .message(msg)
                .headers(headerBuilder.build())
                .body(body)
                .code(200)
        }
    }

    return builder.build()
}
