/*
 * Sizes views against a design 375 units wide: each dimension is scaled by the real screen width
 * over 375, then written into the view's layout params and padding. applyLayout calls dpToPx,
 * which calls getScreenWidth, for every converted value.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class ViewLayoutHelper {
    
    /**
     * 按照375宽的设计稿进行自适应
     * 单位：dp
     */

    fun dpToPx(activity: Activity, size: Int): Int {
        val screenWidth = getScreenWidth(activity)
        // Rounds to nearest: on a screen 1080 pixels wide, size 10 gives 1080*10/375 = 28.8, plus
        // 0.5 is 29.3, truncated to 29.
        return (screenWidth * size / 375.toFloat() + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * 应用布局参数到单个View
     */
    fun applyLayout(
        view: View,
        width: Int,
        height: Int,
        margin: Int = 0,
        marginLeft: Int = 0,
        marginTop: Int = 0,
        marginRight: Int = 0,
        marginBottom: Int = 0,
        padding: Int = 0,
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0
    ) {
        val context = view.context
        // A fresh ViewGroup.LayoutParams is not MarginLayoutParams, so a view with no params gets
        // no margins applied.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Nothing is changed when the view's context is not an Activity, such as the application
        // context.
        if (context is Activity) {
            // 设置宽高
            params.width = when {
                // WRAP_CONTENT and MATCH_PARENT are negative flags and pass through unscaled.
                width == ViewGroup.LayoutParams.WRAP_CONTENT ||
                width == ViewGroup.LayoutParams.MATCH_PARENT -> width
                else -> dpToPx(context, width)
            }
            
            params.height = when {
                height == ViewGroup.LayoutParams.WRAP_CONTENT ||
                height == ViewGroup.LayoutParams.MATCH_PARENT -> height
                else -> dpToPx(context, height)
            }

            // 设置边距
            (params as? ViewGroup.MarginLayoutParams)?.let { marginParams ->
                when {
                    // A non-zero margin sets all four sides and ignores the per-side arguments;
                    // otherwise a side passed as zero keeps its existing margin.
                    margin != 0 -> {
                        marginParams.leftMargin = dpToPx(context, margin)
                        marginParams.topMargin = dpToPx(context, margin)
                        marginParams.rightMargin = dpToPx(context, margin)
                        marginParams.bottomMargin = dpToPx(context, margin)
                    }
                    else -> {
                        if (marginLeft != 0) marginParams.leftMargin = dpToPx(context, marginLeft)
                        if (marginTop != 0) marginParams.topMargin = dpToPx(context, marginTop)
                        if (marginRight != 0) marginParams.rightMargin = dpToPx(context, marginRight)
                        if (marginBottom != 0) marginParams.bottomMargin = dpToPx(context, marginBottom)
                    }
                }
            }

            // Reassigning the params makes the view request a new layout with the changed values.
            view.layoutParams = params

            // 设置内边距
            when {
                // Padding is tested with > 0, unlike margin. In the per-side branch, sides passed
                // as 0 become 0 px and overwrite existing padding; when no padding argument is
                // set, the existing padding stays.
                padding > 0 -> {
                    val paddingPx = dpToPx(context, padding)
                    view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                }
                paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0 -> {
                    view.setPadding(
                        dpToPx(context, paddingLeft),
                        dpToPx(context, paddingTop),
                        dpToPx(context, paddingRight),
                        dpToPx(context, paddingBottom)
                    )
                }
            }
        }
    }
}
