/*
 * Every constructor parameter has a default, so Kotlin adds a no-argument constructor for Gson.
 * Keys missing from a reply therefore leave code at 0, which means success, and leave msg and data
 * null.
 */
package app.network.model

import com.google.gson.annotations.SerializedName

/**
 * The app server's reply envelope: `code` 0 is success, `msg` (or `message`) explains a failure.
 * Callers read it both as properties and through the function forms.
 */
open class ApiResult<out T>(
    val code: Int = 0,
    @SerializedName(value = "msg", alternate = ["message"]) val msg: String? = null,
    val data: T? = null
) {
    val message: String? get() = msg

    fun code(): Int = code
    fun data(): T? = data
    fun msg(): String? = msg
    fun message(): String? = msg
}
