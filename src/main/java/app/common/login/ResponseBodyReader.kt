/*
 * Turns an OkHttp response body into a String. A body can be consumed only once, so this should be
 * the only read.
 */
package app.common.login

import okhttp3.Response

object ResponseBodyReader {
    /** The body as text; empty when there is none. */
    fun read(response: Response): String = response.body?.string() ?: ""
}
