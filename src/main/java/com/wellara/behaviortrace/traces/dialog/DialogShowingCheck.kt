/*
 * Reports whether a weakly held dialog is showing, and returns false once the dialog is
 * garbage-collected.
 */
package com.wellara.behaviortrace.traces.dialog

import android.app.Dialog
import java.lang.ref.WeakReference

class DialogShowingCheck(private val dialogWeak: WeakReference<Dialog>) : () -> Boolean {
    override fun invoke(): Boolean {
        return dialogWeak.get()?.isShowing ?: false
    }
}
