/*
 * Swaps WindowManagerGlobal's mViews list, through reflection, for a RootViews copy that reports
 * each root view added or removed. Each reported view is checked once. If its window callback,
 * unwrapped, is a Dialog, it produces dialog events. Otherwise, if its this$0 field holds a
 * PopupWindow, it produces popup events, and any other view is ignored. Listeners sit in a
 * copy-on-write list, so notifying them never conflicts with a register call.
 */
package app.trace.window

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import androidx.appcompat.view.WindowCallbackWrapper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 观察进程内窗口根 view 的添加与移除（WindowManagerGlobal.mViews），从中认出弹窗和浮层
 */
@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
internal object RootViewsObserver {
    interface Listener {
        fun onDialogShown(dialog: Dialog)
        fun onDialogDismissed(dialog: Dialog)
        fun onPopupShown(window: PopupWindow)
        fun onPopupDismissed(window: PopupWindow)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /**
     * Copies the views already present, so existing windows stay listed. Only add(element) and
     * removeAt(index) report; changes made through other list methods go unreported.
     */
    private class RootViews(views: Collection<View>) : ArrayList<View>(views) {
        override fun add(element: View): Boolean =
            super.add(element).also { element.notify(true) }

        override fun removeAt(index: Int): View =
            super.removeAt(index).also { it.notify(false) }
    }

    /**
     * @return 是否已在观察
     */
    @Synchronized
    fun register(listener: Listener): Boolean {
        // The contains check runs under the lock, so each listener is kept only once.
        if (!listeners.contains(listener)) listeners.add(listener)
        // Returns false if any reflective step throws, but the listener stays registered even
        // then.
        return runCatching {
            val cls = Class.forName("android.view.WindowManagerGlobal")
            val global = cls.getMethod("getInstance").invoke(null)
            val field = cls.getDeclaredField("mViews").apply { isAccessible = true }
            val views = field.get(global)
            // Skips the swap when an earlier call already installed RootViews, so views are not
            // copied twice and events are not doubled.
            if (views !is RootViews) {
                @Suppress("UNCHECKED_CAST")
                field.set(global, RootViews(views as Collection<View>))
            }
        }.isSuccess
    }

    private fun View.notify(added: Boolean) {
        val dialog = dialog()
        // The popup check runs only when the view is not a dialog, so each view gives each
        // listener at most one callback.
        val popup = if (dialog == null) popupWindow() else null
        listeners.forEach {
            when {
                dialog != null -> if (added) it.onDialogShown(dialog) else it.onDialogDismissed(dialog)
                popup != null -> if (added) it.onPopupShown(popup) else it.onPopupDismissed(popup)
            }
        }
    }

    private fun View.dialog(): Dialog? = runCatching {
        val window = javaClass.getDeclaredField("mWindow").apply { isAccessible = true }.get(this) as Window
        var callback = window.callback
        // Strips every wrapper layer and stops at the first callback that is not a
        // WindowCallbackWrapper.
        while (callback is WindowCallbackWrapper) callback = callback.wrapped
        callback as? Dialog
    }.getOrNull()

    private fun View.popupWindow(): PopupWindow? = runCatching {
        // Gives null when the view's class has no this$0 field or that field holds something other
        // than a PopupWindow.
        javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(this) as? PopupWindow
    }.getOrNull()
}

/**
 * Walks the chain of base contexts. An Activity is itself a ContextWrapper, so it is found inside
 * the loop. The walk returns null once it reaches a context that is not a wrapper.
 */
internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
