/*
 * show and dismiss take the time on the calling thread, then do all bookkeeping inside
 * backgroundExecutor tasks. show stores a record for each window in windowStates and emits
 * activityState. dismiss moves that record to popupInfos and emits both states; each also
 * dispatches an event on EventBus. show also registers an idle handler on the calling thread's
 * looper, which scans the window's clicks while it shows and holds the window only weakly.
 */
package trace.popup

import android.os.Looper
import android.widget.PopupWindow
import app.trace.click.ClickScanListeners
import app.trace.events.EventBus
import app.trace.lifecycle.LifecycleTracker
import app.trace.window.findActivity
import com.wellara.behaviortrace.BehaviorTrace
import com.wellara.behaviortrace.models.PopupWindowDismissEvent
import com.wellara.behaviortrace.models.PopupWindowInfo
import com.wellara.behaviortrace.models.PopupWindowShowEvent
import com.wellara.behaviortrace.traces.popupwindow.ClickScanListener
import com.wellara.behaviortrace.traces.popupwindow.WindowShowingCheck
import com.wellara.behaviortrace.utils.ChildrenClickIdleListener
import com.wellara.behaviortrace.utils.NoopClickListener
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * 浮层（PopupWindow）的显示、消失与点击；状态只在 backgroundExecutor 上读写
 */
class PopupWindowTracker(private val lifecycleTracker: LifecycleTracker) {
    val backgroundExecutor: Executor
        get() = lifecycleTracker.executor

    /**
     * 能观察到窗口时才追踪，刚消失的浮层上的点击也还记给它
     */
    var isTrackingClicks = false

    /**
     * 正在显示的浮层
     */
    val windowStates: MutableMap<PopupWindow, WindowState> = HashMap()

    /**
     * 已消失、所在页面还在的浮层
     */
    val popupInfos: MutableList<PopupWindowInfo> = ArrayList()

    val activitySubject: Subject<List<PopupWindowInfo>> = PublishSubject.create()
    val popupSubject: Subject<List<PopupWindowInfo>> = PublishSubject.create()

    /**
     * A fresh list of the records of windows still showing, rebuilt on every read.
     */
    val activityState: List<PopupWindowInfo>
        get() = windowStates.values.map { it.popupInfo }

    /**
     * Copied, so subscribers holding an emitted list do not see later additions.
     */
    val popupState: List<PopupWindowInfo>
        get() = popupInfos.toList()

    data class WindowState(val popupInfo: PopupWindowInfo)

    fun show(window: PopupWindow) {
        // No content view means nothing is recorded and no scan is registered.
        val root = window.contentView?.rootView ?: return
        // Timed here, not in the task, so executor delay does not shift show or dismiss times.
        val now = System.currentTimeMillis()
        val activity = root.context.findActivity()
        val weakWindow = WeakReference(window)
        val scan = ChildrenClickIdleListener(
            WindowShowingCheck(weakWindow), backgroundExecutor, root, NoopClickListener,
            ClickScanListener(weakWindow, this, now)
        )
        backgroundExecutor.execute {
            val parent = lifecycleTracker.activityInfo(activity)
            // rootId and showTime are the same moment, and both parent fields are null when
            // activityInfo finds no record.
            val info = PopupWindowInfo(now, window.javaClass.name, now, emptyList(), parent?.rootId, parent?.name)
            windowStates[window] = WindowState(info)
            activitySubject.onNext(activityState)
            EventBus.dispatch(
                PopupWindowShowEvent(now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName)
            )
        }
        // The predicate turns false once the window is dismissed or garbage-collected.
        Looper.myQueue().addIdleHandler(ClickScanListeners(scan) { weakWindow.get()?.isShowing == true })
    }

    fun dismiss(window: PopupWindow) {
        val now = System.currentTimeMillis()
        backgroundExecutor.execute {
            // A window with no record, because it was never shown or is already dismissed, is
            // ignored without events.
            val info = windowStates.remove(window)?.popupInfo ?: return@execute
            popupInfos += info
            activitySubject.onNext(activityState)
            popupSubject.onNext(popupState)
            EventBus.dispatch(
                PopupWindowDismissEvent(
                    now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName,
                    now - info.showTime
                )
            )
        }
    }
}
