/*
 * Screen size lookups and removal of a view from its parent, exposed as static methods for Java
 * callers. Width goes through ScreenUtils and height through DimensionUtils; the remaining methods
 * are aliases.
 */
package app.exit

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.common.DimensionUtils

object DisplayUtil {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = ScreenUtils().getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = DimensionUtils.getScreenHeight(context)

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context): Int = getScreenHeight(context)

    /** Takes the view out of its parent so that it can be added elsewhere. */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Same as removeFromParent; setAdView below also only removes and adds nothing.
     */
    @JvmStatic
    fun detachFromParent(view: View?) = removeFromParent(view)

    @JvmStatic
    fun setAdView(view: View?) = removeFromParent(view)
}
