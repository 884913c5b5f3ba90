/*
 * Rewrites outgoing requests so they carry shared device and user parameters, reached through
 * filterRequest and then addCommonParams, which picks a path by HTTP method. GET requests only get
 * query parameters. POST requests first have their JSON body read, get cv and uid written into it
 * and are re-posted, then get the same query parameters. Any other method passes through
 * untouched. Values are read from DeviceInfo, UserManager, PhoneUtil and AppConfig on every call,
 * so requests follow the current login state.
 */
package app.net.interceptor

import app.common.AppConfig
import app.common.EncodingUtils
import app.common.PhoneUtil
import app.device.DeviceInfo
import app.net.RequestFilter
import com.lansanex.guaziskits.UserManager
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder
import java.nio.charset.Charset

class ParamInterceptor : RequestFilter() {
    override fun filterRequest(request: Request): Request {
        return addCommonParams(request)
    }

    /**
     * Returns the text between the first "[" and the final character when a bracket is present,
     * for example "x[UTF-8]" becomes "UTF-8"; otherwise the name is returned unchanged.
     */
    fun getCharsetName(charset: Charset): String {
        val name = charset.toString()
        val firstCharset = name.indexOf("[")
        if (firstCharset == -1) {
            return name
        }
        return name.substring(firstCharset + 1, name.length - 1)
    }

    fun addCommonParams(request: Request): Request {
        val method: String = request.method
        return if (method == "GET") {
            addGetParams(request)
        } else if (method == "POST") {
            addPostParams(request)
        } else {
            // PUT, DELETE and other methods are sent exactly as given, with no common parameters.
            request
        }
    }

    //请求
    fun addGetParams(request: Request): Request {
        val builder = request.newBuilder()
        val urlBuilder: HttpUrl.Builder = request.url.newBuilder()
        addQueryParams(urlBuilder)
        // Extras are applied after the common parameters so they can replace them.
        applyExtras(urlBuilder)
        return builder.url(urlBuilder.build()).build()
    }

    fun addPostParams(request: Request): Request {
        val requestBuilder = request.newBuilder()
        val urlBuilder = request.url.newBuilder()
        try {
            val body: String = readBodyString(request)
            // An empty result means there was no body, a non-application content type, an empty
            // buffer or a read failure; the original body is then kept and only the query changes.
            if (body != "") {
                val obj = JSONObject(body)
                val deviceInfo = DeviceInfo
                val commonParam: MutableMap<String, Any> = hashMapOf(
                    "cv" to deviceInfo.getVersionName(),
                    "uid" to UserManager.getUserId()
                )
                // With no logged-in id (0), only cv is written, so the body carries no uid at all.
                if (UserManager.getUserId() == 0L) {
                    commonParam.remove("uid")
                }

                // Each common key overwrites whatever value the caller placed under that key in
                // the body.
                for (param in commonParam.entries) {
                    val key = param.key
                    val value = param.value
                    if (obj.has(key)) {
                        obj.remove(key)
                    }
                    obj.put(key, value)
                }

                val bodyStr = obj.toString()
                // The new body is created without a media type, so its content type comes only
                // from the request headers.
                val requestBody = bodyStr.toRequestBody()
                requestBuilder.post(requestBody)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        addQueryParams(urlBuilder)
        applyExtras(urlBuilder)
        return requestBuilder.url(urlBuilder.build()).build()
    }


    fun readBodyString(request: Request): String {
        try {
            val requestCopy = request.newBuilder().build()
            val body: RequestBody = requestCopy.body ?: return ""
            val buffer = Buffer()
            val UTF8 = Charset.forName("UTF-8")
            val contentType = body.contentType()
            // The whole body is written into the buffer before its content type is checked.
            body.writeTo(buffer)
            // Only a main type of "application" counts, such as "application/json"; a "text/plain"
            // body yields an empty string.
            if (contentType?.let { it.type == "application" } == true &&
                buffer.size != 0L
            ) {
                // Falls back to UTF-8 when the content type names no charset.
                val charset = contentType.charset(UTF8) ?: UTF8
                var bodyString = buffer.readString(charset)
                //已 URL 编码的需要解码
                if (EncodingUtils.isEncoded(bodyString)) {
                    bodyString = URLDecoder.decode(bodyString, getCharsetName(charset))
                }
                return bodyString
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Each key is removed before it is added, so every parameter ends up with one value even if
     * the caller already set it.
     */
    fun addQueryParams(builder: HttpUrl.Builder) {
        //公共参数
        val deviceInfo = DeviceInfo
        val param: Map<String, String> = deviceInfo.commonParams
        for (entry in param.entries) {
            val keyName = entry.key
            val keyValue = entry.value
            builder.removeAllQueryParameters(keyName)
            builder.addQueryParameter(keyName, keyValue)
        }
        //oaid 无效或开关关闭时置空
        if (deviceInfo.getInvalidIds().contains(deviceInfo.commonParams["oaid"])
            || !AppConfig.IS_LOAD_OAID_SWITCH
        ) {
            builder.removeAllQueryParameters("oaid")
            builder.addQueryParameter("oaid", "")
        }
        //用户信息
        if (UserManager.isLoggedIn()) {
            builder.removeAllQueryParameters("cv")
            builder.removeAllQueryParameters("uid")
            builder.removeAllQueryParameters("sid")
            builder.addQueryParameter("cv", deviceInfo.getVersionName())
            if (UserManager.getUserId() != 0L) builder.addQueryParameter( "uid", UserManager.getUserId().toString() )
            builder.addQueryParameter("sid", UserManager.getUserInfo()?.sid ?: "")
        }
        // imei and android_id are set last, so they override any values that commonParams
        // supplied.
        builder.removeAllQueryParameters("imei")
        builder.removeAllQueryParameters("android_id")
        builder.addQueryParameter("imei", PhoneUtil.imei)
        builder.addQueryParameter("android_id", PhoneUtil.getAndroidId())
    }

    fun applyExtras(builder: HttpUrl.Builder) {

    }
}
