/*
 * Returns true only while the weakly held popup window still exists and is showing.
 */
package com.wellara.behaviortrace.traces.popupwindow

import android.widget.PopupWindow

import java.lang.ref.WeakReference

class WindowShowingCheck(private val weakWindow: WeakReference<PopupWindow>) : () -> Boolean {
  override fun invoke(): Boolean {
    val window = weakWindow.get()
    return window != null && window.isShowing
  }
}
