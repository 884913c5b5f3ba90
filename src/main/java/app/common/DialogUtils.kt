/*
 * Shows or dismisses a dialog only when that would change its state and its activity has not
 * finished or been destroyed. Both have a second name that does the same thing.
 */
package app.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper

/** Shows and dismisses dialogs only while their activity is alive, so no window leaks or crashes. */
object DialogUtils {
    @JvmStatic
    fun show(dialog: Dialog?) {
        if (dialog != null && !dialog.isShowing && isAlive(dialog.context)) dialog.show()
    }

    @JvmStatic
    fun showDialog(dialog: Dialog?) = show(dialog)

    @JvmStatic
    fun dismiss(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing && isAlive(dialog.context)) dialog.dismiss()
    }

    @JvmStatic
    fun dismissDialog(dialog: Dialog?) = dismiss(dialog)

    private fun isAlive(context: Context): Boolean {
        var c: Context? = context
        // Unwraps wrappers such as a themed context until an Activity or a plain context is
        // reached.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        // Contexts that are not activities, such as the application, always count as alive.
        return c !is Activity || !(c.isFinishing || c.isDestroyed)
    }
}
