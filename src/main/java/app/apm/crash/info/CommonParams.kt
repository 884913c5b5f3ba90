/*
 * Contract supplying shared request parameters, headers, an optional user id and app key.
 */
package app.apm.crash.info

interface CommonParams {
    fun getParams(): Map<String, Any>
    fun getHeaders(): Map<String, String>
    fun getUserId(): Long?
    fun getAppKey(): String
}
