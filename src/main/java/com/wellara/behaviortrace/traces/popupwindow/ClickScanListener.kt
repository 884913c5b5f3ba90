/*
 * Records a click on a view inside a popup window. When the window is still reachable, the work
 * moves to the tracker's background executor. There the click becomes a ClickInfo that is appended
 * either to the window's tracked state or to the popup entry matching the show time. The matching
 * subject is then notified and a popup click event is dispatched.
 */
package com.wellara.behaviortrace.traces.popupwindow

import android.view.View
import android.widget.PopupWindow

import app.trace.events.EventBus
import trace.popup.PopupWindowTracker
import behavior.trace.events.ClickEventFactory

import com.wellara.behaviortrace.utils.toClickInfo

import java.lang.ref.WeakReference

internal class ClickScanListener(
  private val weakWindow: WeakReference<PopupWindow>,
  private val tracker: PopupWindowTracker,
  private val showTime: Long
) : (View) -> Unit {

  override fun invoke(view: View) {
    // The window is held weakly, so a click that arrives after the window is collected is dropped
    // without being scheduled.
    val window = weakWindow.get()
    if (window != null) {
      tracker.backgroundExecutor.execute {
        runClickScan(
          tracker,
          window,
          view,
          showTime
        )
      }
    }
  }

  companion object {

    fun runClickScan(
      tracker: PopupWindowTracker,
      window: PopupWindow,
      view: View,
      showTime: Long
    ) {
      val windowState = tracker.windowStates[window]
      val info = view.toClickInfo()
      // A live window state takes priority. The popupInfos list is searched only when no state
      // exists and click tracking is on.
      if (windowState != null) {
        val popupInfo = windowState.popupInfo
        // Adding to the list yields a new list, and each layer is copied, so the stored state is
        // replaced rather than mutated.
        val list = popupInfo.clickInfos + info
        val updatedInfo = popupInfo.copy(clickInfos = list)
        tracker.windowStates[window] = windowState.copy(popupInfo = updatedInfo)
        tracker.activitySubject.onNext(tracker.activityState)
        EventBus.dispatch(ClickEventFactory.toPopupClickEvent(updatedInfo, info))
      } else if (tracker.isTrackingClicks) {
        // With several entries sharing one show time, the most recent wins. With none, the click
        // is not recorded.
        val popupInfo = tracker.popupInfos.lastOrNull { it.showTime == showTime }
        if (popupInfo != null) {
          // Removing and re-adding puts the updated entry at the end of popupInfos.
          tracker.popupInfos -= popupInfo
          val updatedInfo = popupInfo.copy(clickInfos = popupInfo.clickInfos + info)
          tracker.popupInfos += updatedInfo
          tracker.popupSubject.onNext(tracker.popupState)
          EventBus.dispatch(ClickEventFactory.toPopupClickEvent(popupInfo, info))
        }
      }
    }
  }
}
