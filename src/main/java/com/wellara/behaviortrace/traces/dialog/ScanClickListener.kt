/*
 * Records clicks on views inside tracked dialogs. The listener holds the dialog weakly and runs
 * onDialogClick on the tracker's executor. That method appends the view's click info to the
 * dialog's record, re-emits the affected dialog list and dispatches a click event.
 */
package com.wellara.behaviortrace.traces.dialog

import android.app.Dialog
import android.view.View
import app.trace.events.EventBus
import app.trace.dialog.DialogTracker
import behavior.trace.events.ClickEventFactory
import com.wellara.behaviortrace.utils.toClickInfo
import java.lang.ref.WeakReference

class ScanClickListener(
    private val dialogWeak: WeakReference<Dialog>,
    private val tracker: DialogTracker,
    private val showTime: Long
) : (View) -> Unit {

    /**
     * Does nothing once the dialog has been collected; otherwise the click is processed off the
     * calling thread.
     */
    override fun invoke(view: View) {
        dialogWeak.get()?.let {
            tracker.executor.execute { onDialogClick(tracker, it, view, showTime) }
        }
    }

    companion object {
        fun onDialogClick(tracker: DialogTracker, dialog: Dialog, view: View, showTime: Long) {
            val dialogBundle = tracker.dialogBundles[dialog]
            val viewInfo = view.toClickInfo()
            // A dialog still in the bundle map gets its bundle replaced by a copy whose click list
            // has the new entry, and the shown list is re-emitted.
            if (dialogBundle != null) {
                val newClickInfos = dialogBundle.dialogInfo.clickInfos + viewInfo
                val newDialogInfo = dialogBundle.dialogInfo.copy(clickInfos = newClickInfos)
                tracker.dialogBundles[dialog] = dialogBundle.copy(dialogInfo = newDialogInfo)
                tracker.shownSubject.onNext(tracker.shownDialogs)
                EventBus.dispatch(ClickEventFactory.toDialogClickEvent(newDialogInfo, viewInfo))
            } else if (tracker.enabled) {
                // the last pending dialog with a matching show time is the one that was clicked
                tracker.pendingDialogs.lastOrNull { it.showTime == showTime }?.let { dialogInfo ->
                    tracker.pendingDialogs.remove(dialogInfo)
                    // The record is rebuilt with copy, so the old entry is removed above and the
                    // updated copy is appended to the pending list.
                    val newClickInfos = dialogInfo.clickInfos + viewInfo
                    val newDialogInfo = dialogInfo.copy(clickInfos = newClickInfos)
                    tracker.pendingDialogs.add(newDialogInfo)
                    tracker.dismissedSubject.onNext(tracker.dismissedDialogs)
                    EventBus.dispatch(ClickEventFactory.toDialogClickEvent(dialogInfo, viewInfo))
                }
            }
        }
    }
}
