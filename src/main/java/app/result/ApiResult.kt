/*
 * Sealed outcomes of an API call: JSON success, response or request failure with code and cause,
 * cancellation, or timeout.
 */
package app.result

import org.json.JSONObject

internal sealed class ApiResult {
    companion object {
        val timeoutError = Throwable("APM proxy timeout")
    }
    data class ResponseSuccess(val content: JSONObject) : ApiResult()
    data class ResponseFail(val code: Int, val cause: Throwable?) : ApiResult()
    data class RequestFail(val code: Int, val cause: Throwable?) : ApiResult()
    object Cancelled : ApiResult()
    object Timeout : ApiResult()
}
