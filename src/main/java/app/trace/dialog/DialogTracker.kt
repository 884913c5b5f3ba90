/*
 * Tracks dialogs for the page that owns them. show builds a click scanner over the dialog's decor
 * view and registers it as an idle handler on the calling thread's looper. The bookkeeping itself
 * runs in tasks on the lifecycle tracker's executor. A shown dialog is stored as a bundle keyed by
 * the dialog, and dismiss moves its info into the pending deque. After each change, the current
 * lists go out through the two subjects, which LifecycleTracker subscribes to, and a show or
 * dismiss event goes to EventBus. dismiss finds a dialog only if its show task has already run.
 */
package app.trace.dialog

import android.app.Dialog
import android.os.Looper
import app.trace.click.ClickScanListeners
import app.trace.events.AccessibilityClickDelegate
import app.trace.events.EventBus
import app.trace.lifecycle.LifecycleTracker
import app.trace.window.findActivity
import com.wellara.behaviortrace.BehaviorTrace
import com.wellara.behaviortrace.models.DialogDismissEvent
import com.wellara.behaviortrace.models.DialogInfo
import com.wellara.behaviortrace.models.DialogShowEvent
import com.wellara.behaviortrace.traces.dialog.ClickDelegateCollector
import com.wellara.behaviortrace.traces.dialog.DialogShowingCheck
import com.wellara.behaviortrace.traces.dialog.ScanClickListener
import com.wellara.behaviortrace.utils.ChildrenClickIdleListener
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.lang.ref.WeakReference
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque

/**
 * 弹窗的显示、消失与点击；状态只在 executor 上读写
 */
class DialogTracker(private val lifecycleTracker: LifecycleTracker) {

    /**
     * 能观察到窗口时才追踪，刚消失的弹窗上的点击也还记给它
     */
    var enabled: Boolean = false

    /**
     * Uses the same executor as LifecycleTracker, so dialog state and page state change in one
     * place.
     */
    val executor: Executor
        get() = lifecycleTracker.executor

    /**
     * 正在显示的弹窗
     */
    val dialogBundles: MutableMap<Dialog, DialogTraceBundle> = HashMap()

    /**
     * 已消失、所在页面还在的弹窗
     */
    val pendingDialogs: Deque<DialogInfo> = LinkedList()

    /**
     * Emits every showing dialog after each show or dismiss; LifecycleTracker keeps for each page
     * only those whose parentId matches its rootId.
     */
    val shownSubject: Subject<List<DialogInfo>> = PublishSubject.create()

    /**
     * Emits every pending dismissed dialog after each dismiss.
     */
    val dismissedSubject: Subject<List<DialogInfo>> = PublishSubject.create()

    /**
     * Rebuilt from the map values on each read, so the order follows HashMap iteration, not the
     * order dialogs were shown.
     */
    val shownDialogs: List<DialogInfo>
        get() = dialogBundles.values.map { it.dialogInfo }

    /**
     * A fresh list in insertion order, so subscribers don't see later additions to the deque.
     */
    val dismissedDialogs: List<DialogInfo>
        get() = pendingDialogs.toList()

    fun show(dialog: Dialog) {
        // The timestamp is taken on the caller's thread before queueing. The same value fills two
        // DialogInfo fields, and dismiss later subtracts info.showTime from its own timestamp.
        val now = System.currentTimeMillis()
        // The activity is resolved here, but its info is read inside the task, because page state
        // is only touched on the executor.
        val activity = dialog.context.findActivity()
        // The scanner pieces hold the dialog only through this weak reference.
        val dialogWeak = WeakReference(dialog)
        // This deque is shared by the collector and the stored bundle, so delegates collected
        // later show up in the bundle.
        val clickDelegates = LinkedBlockingDeque<AccessibilityClickDelegate>()
        val scan = ChildrenClickIdleListener(
            DialogShowingCheck(dialogWeak), executor, dialog.window!!.decorView,
            ClickDelegateCollector(clickDelegates), ScanClickListener(dialogWeak, this, now)
        )
        // The lambda is false once the dialog is dismissed or collected.
        val listeners = ClickScanListeners(scan) { dialogWeak.get()?.isShowing == true }
        executor.execute {
            // parent is null for an untracked activity, which leaves the dialog's parent id and
            // name null.
            val parent = lifecycleTracker.activityInfo(activity)
            val info = DialogInfo(now, dialog.javaClass.name, now, emptyList(), parent?.rootId, parent?.name)
            dialogBundles[dialog] = DialogTraceBundle(info, clickDelegates, listeners)
            // Published after the insert, so the emitted list already includes this dialog.
            shownSubject.onNext(shownDialogs)
            EventBus.dispatch(DialogShowEvent(now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName))
        }
        // Looper.myQueue needs a Looper on the current thread, so show must be called from a
        // looper thread such as the main thread.
        Looper.myQueue().addIdleHandler(listeners)
    }

    fun dismiss(dialog: Dialog) {
        val now = System.currentTimeMillis()
        executor.execute {
            // A dialog that was never recorded, or was already dismissed, is missing from the map,
            // so the task ends with no emissions or event.
            val info = dialogBundles.remove(dialog)?.dialogInfo ?: return@execute
            // Stays pending until LifecycleTracker's destroy handling removes every entry whose
            // parentId matches the page.
            pendingDialogs.add(info)
            shownSubject.onNext(shownDialogs)
            dismissedSubject.onNext(dismissedDialogs)
            // The last argument is the visible time; for example, shown at 1000 and dismissed at
            // 4500 gives 3500 ms.
            EventBus.dispatch(
                DialogDismissEvent(
                    now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName,
                    now - info.showTime
                )
            )
        }
    }

    data class DialogTraceBundle(
        val dialogInfo: DialogInfo,
        val clickDelegates: Deque<AccessibilityClickDelegate>,
        var clickScanListeners: ClickScanListeners,
    )

}
