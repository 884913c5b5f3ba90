/*
 * Converts dp to whole pixels with the system display density. Every overload goes through
 * dpToPx(Float).
 */
package app.common

import android.content.res.Resources

/** dp to pixels with the screen's density. */
object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    /**
     * Despite the name, the result is rounded to an Int like the others.
     */
    @JvmStatic
    fun dpToPxFloat(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)
}

val Int.dp: Int get() = DimenUtils.dpToPx(this)
