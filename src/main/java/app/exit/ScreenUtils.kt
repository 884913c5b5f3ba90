/*
 * Scales sizes from a 375-unit-wide design to pixels in proportion to the real screen width, and
 * applies them to views. getScreenWidth supplies the width that scaleToScreen and scaleForActivity
 * multiply by. designToDp turns the result back into a dp float for text sizes. applyLayout runs
 * each width, height, margin and padding through scaleForActivity before setting it on the view.
 */
package app.exit

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal class ScreenUtils {

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // getRealMetrics measures the full display, including the area taken by system bars.
        wm.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    // Scales a value from a 375-wide design to the real screen width.
    fun scaleToScreen(context: Context, dp: Int): Int {
        // The division is between Ints, so the fraction is dropped before the +0.5f is added. For
        // example, width 1080 and 20 give 21600 / 375 = 57.
        return (getScreenWidth(context) * dp / 375 + 0.5f).toInt()
    }

    fun scaleForActivity(activity: Activity, dp: Int): Int {
        // Same computation as scaleToScreen, but for an Activity.
        return (getScreenWidth(activity) * dp / 375 + 0.5f).toInt()
    }

    fun designToDp(context: Context, dp: Int): Float {
        // Divides the scaled pixels by the system density to get dp. Width 1080, density 3.0 and
        // 24 give 69 px, then 23.0.
        return scaleToScreen(context, dp) / Resources.getSystem().displayMetrics.density
    }

    fun applyLayout(
        view: View,
        width: Int,
        height: Int,
        margin: Int,
        marginLeft: Int,
        marginTop: Int,
        marginRight: Int,
        marginBottom: Int,
        padding: Int,
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int
    ) {
        val context = view.context
        var lp = view.layoutParams
        // A view without params gets plain WRAP_CONTENT params. These are not MarginLayoutParams,
        // so the margins below are not applied to it.
        if (lp == null) {
            lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // When the view's context is not an Activity, nothing is changed.
        if (context is Activity) {
            // WRAP_CONTENT and MATCH_PARENT are negative flag values, so they are passed through
            // unscaled.
            if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.width = scaleForActivity(context, width)
            } else {
                lp.width = width
            }
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = scaleForActivity(context, height)
            } else {
                lp.height = height
            }
            if (lp is ViewGroup.MarginLayoutParams) {
                // A non-zero margin sets all four sides and overrides the per-side values.
                if (margin != 0) {
                    lp.leftMargin = scaleForActivity(context, margin)
                    lp.topMargin = scaleForActivity(context, margin)
                    lp.rightMargin = scaleForActivity(context, margin)
                    lp.bottomMargin = scaleForActivity(context, margin)
                } else {
                    // Any side given as 0 keeps the margin it already had.
                    if (marginLeft != 0) {
                        lp.leftMargin = scaleForActivity(context, marginLeft)
                    }
                    if (marginTop != 0) {
                        lp.topMargin = scaleForActivity(context, marginTop)
                    }
                    if (marginRight != 0) {
                        lp.rightMargin = scaleForActivity(context, marginRight)
                    }
                    if (marginBottom != 0) {
                        lp.bottomMargin = scaleForActivity(context, marginBottom)
                    }
                }
            }
            // Reassigning layoutParams makes the view apply the changed values.
            view.layoutParams = lp
            // Only a positive padding is used for all sides. Otherwise, any non-zero side sets all
            // four sides, so a side given as 0 becomes 0.
            if (padding > 0) {
                val scaledPadding = scaleForActivity(context, padding)
                view.setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding)
            } else if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0) {
                view.setPadding(
                    scaleForActivity(context, paddingLeft), scaleForActivity(
                        context,
                        paddingTop
                    ), scaleForActivity(context, paddingRight), scaleForActivity(
                        context, paddingBottom
                    )
                )
            }
        }
    }
}
