/*
 * Static resource access for Java and Kotlin callers.
 */
package app.resource

import android.content.res.Resources
import androidx.annotation.StringRes
import app.base.AppContextHolder

/** The app's resources for code without a context at hand. */
object ResourceHelper {
    /**
     * The getter asks AppContextHolder on every access; nothing is cached.
     */
    @JvmStatic
    val resources: Resources get() = AppContextHolder.getResources()

    /**
     * args fill the string's format specifiers.
     */
    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String = resources.getString(id, *args)
}
