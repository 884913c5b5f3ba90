/*
 * Sealed report outcome: Idle or Empty objects, a Success holding JSON, or a Fail with code and
 * optional error.
 */
package app.result

import org.json.JSONObject

sealed class ReportResult {
    object Idle : ReportResult()
    object Empty : ReportResult()
    data class Success(val content: JSONObject) : ReportResult()
    data class Fail(val code: Int, val error: Throwable?) : ReportResult()
}
