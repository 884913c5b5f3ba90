/*
 * Upload outcome: the stateless Idle object or a Fail with code and optional error.
 */
package app.result

sealed class UploadResult {
    object Idle : UploadResult()
    data class Fail(val code: Int, val error: Throwable?) : UploadResult()
}
