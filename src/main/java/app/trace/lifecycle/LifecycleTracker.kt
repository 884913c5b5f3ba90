/*
 * Follows each activity from creation to destruction, keeping an ActivityState per activity in a
 * map that is only read and written inside tasks on BehaviorTrace's background executor.
 * Timestamps are taken on the callback thread before a task is queued. It also forwards dialog and
 * popup show/dismiss callbacks to its two trackers. It subscribes to their subjects, so each
 * page's info is rewritten with the items whose parentId matches its rootId. Create, pause and
 * destroy dispatch events on EventBus, and clicks outside fragments are appended through
 * recordActivityClick.
 */
package app.trace.lifecycle

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.widget.PopupWindow
import app.trace.behavior.core.fragment.FragmentLifeTrace
import app.trace.click.ClickScanListeners
import app.trace.constants.TraceConstants
import app.trace.dialog.DialogTracker
import app.trace.events.EventBus
import app.trace.window.RootViewsObserver
import behavior.trace.events.ClickEventFactory
import com.wellara.behaviortrace.BehaviorTrace
import com.wellara.behaviortrace.models.ActivityCreateEvent
import com.wellara.behaviortrace.models.ActivityDestroyEvent
import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.ActivityPauseEvent
import com.wellara.behaviortrace.models.ClickInfo
import com.wellara.behaviortrace.traces.activity.ClickInfoAppender
import com.wellara.behaviortrace.traces.activity.ClickScanListener
import com.wellara.behaviortrace.traces.activity.DismissedDialogUpdater
import com.wellara.behaviortrace.traces.activity.DismissedWinsUpdater
import com.wellara.behaviortrace.traces.activity.IsCurrentActivity
import com.wellara.behaviortrace.traces.activity.ShowingDialogsUpdater
import com.wellara.behaviortrace.traces.activity.ShowingWinsUpdater
import com.wellara.behaviortrace.utils.ChildrenClickIdleListener
import com.wellara.behaviortrace.utils.NoopClickListener
import trace.popup.PopupWindowTracker
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * 负责页面生命周期的追踪；页面、弹窗、浮层的状态只在 executor 上读写，事件按发生顺序派发
 */
class LifecycleTracker : Application.ActivityLifecycleCallbacks, RootViewsObserver.Listener {
    /**
     * Shared by every tracker here; correctness relies on all state changes going through it.
     */
    val executor: Executor
        get() = BehaviorTrace.backgroundExecutor

    /**
     * Replaced on each resume and not cleared here; recordActivityClick uses it to find the
     * current page.
     */
    var activityRef: WeakReference<Activity>? = null

    val fragmentLifeTrace = FragmentLifeTrace(this)
    val dialogTracker = DialogTracker(this)
    val popupWindowTracker = PopupWindowTracker(this)

    /**
     * resumeTime is the last resume timestamp; visibleDuration adds up every resume-to-pause span.
     */
    private class ActivityState(var info: ActivityInfo) {
        var resumeTime = 0L
        var visibleDuration = 0L
    }

    /**
     * Keys are strong references, so an activity stays in the map until the destroy task removes
     * it.
     */
    private val activities = HashMap<Activity, ActivityState>()

    init {
        // Dialog and popup click tracking is enabled only when registration with the observer
        // succeeds.
        val observing = RootViewsObserver.register(this)
        dialogTracker.enabled = observing
        popupWindowTracker.isTrackingClicks = observing
        // PublishSubject delivers synchronously, and DialogTracker emits inside its executor
        // tasks, so these dialog updates run on the executor. For example, with dialogs under
        // roots 5 and 9, page 5 gets only its own.
        dialogTracker.shownSubject.subscribe { update { info -> ShowingDialogsUpdater(it.filter { d -> d.parentId == info.rootId })(info) } }
        dialogTracker.dismissedSubject.subscribe { update { info -> DismissedDialogUpdater(it.filter { d -> d.parentId == info.rootId })(info) } }
        popupWindowTracker.activitySubject.subscribe { update { info -> ShowingWinsUpdater(it.filter { w -> w.parentId == info.rootId })(info) } }
        popupWindowTracker.popupSubject.subscribe { update { info -> DismissedWinsUpdater(it.filter { w -> w.parentId == info.rootId })(info) } }
    }

    /**
     * Replaces every page's info with the block's result; does nothing when no pages are tracked.
     */
    private fun update(block: (ActivityInfo) -> ActivityInfo) {
        activities.values.forEach { it.info = block(it.info) }
    }

    /**
     * 只在 executor 上调用
     */
    fun activityInfo(activity: Activity?): ActivityInfo? = activities[activity]?.info

    /**
     * 只在 executor 上调用：点击不在任何 Fragment 内时记在当前页面上
     */
    fun recordActivityClick(clickInfo: ClickInfo) {
        // Drops the click if no page has resumed yet, the resumed activity was collected, or it
        // has already been destroyed.
        val state = activities[activityRef?.get()] ?: return
        // The appended info replaces the stored one before the event is built, so the event
        // reflects this click.
        state.info = ClickInfoAppender(clickInfo)(state.info)
        EventBus.dispatch(ClickEventFactory.toActivityClickEvent(state.info, clickInfo))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        RootViewsObserver.register(this)
        val now = System.currentTimeMillis()
        // rootId and createTime are both the creation timestamp; dialogs and popups link to this
        // page through that rootId.
        val state = ActivityState(ActivityInfo(rootId = now, createTime = now, name = activity.javaClass.name))
        executor.execute {
            activities[activity] = state
            EventBus.dispatch(
                ActivityCreateEvent(now, state.info.rootId, state.info.name, null, BehaviorTrace.sessionId, null)
            )
        }
        fragmentLifeTrace.register(activity)
        // The scanner receives state.info as it is at this moment, not the later versions written
        // by update.
        val scan = ChildrenClickIdleListener(
            IsCurrentActivity(this, activity), executor, activity.window.decorView, NoopClickListener,
            ClickScanListener(this, fragmentLifeTrace, TraceConstants(), activity, state.info)
        )
        // The lambda turns false once the activity is destroyed.
        Looper.myQueue().addIdleHandler(ClickScanListeners(scan) { !activity.isDestroyed })
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // Set on the callback thread, not on the executor.
        activityRef = WeakReference(activity)
        val now = System.currentTimeMillis()
        // The ?. skips an activity with no stored state.
        executor.execute { activities[activity]?.resumeTime = now }
    }

    override fun onActivityPaused(activity: Activity) {
        val now = System.currentTimeMillis()
        executor.execute {
            val state = activities[activity] ?: return@execute
            // For example, resumed at 10000 and paused at 13000 gives 3000, which is dispatched
            // and added to visibleDuration.
            val duration = now - state.resumeTime
            state.visibleDuration += duration
            EventBus.dispatch(
                ActivityPauseEvent(now, state.info.rootId, state.info.name, null, BehaviorTrace.sessionId, null, duration)
            )
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        val now = System.currentTimeMillis()
        executor.execute {
            val state = activities.remove(activity) ?: return@execute
            // Pending dismissed dialogs and popups are removed together with their page.
            dialogTracker.pendingDialogs.removeAll { it.parentId == state.info.rootId }
            popupWindowTracker.popupInfos.removeAll { it.parentId == state.info.rootId }
            // The destroy event carries the total visible time summed over all resume/pause
            // cycles.
            EventBus.dispatch(
                ActivityDestroyEvent(
                    now, state.info.rootId, state.info.name, null, BehaviorTrace.sessionId, null, state.visibleDuration
                )
            )
        }
    }

    /**
     * Listener callbacks forward directly to the trackers on the caller's thread; each tracker
     * queues its own work.
     */
    override fun onDialogShown(dialog: Dialog) = dialogTracker.show(dialog)

    override fun onDialogDismissed(dialog: Dialog) = dialogTracker.dismiss(dialog)

    override fun onPopupShown(window: PopupWindow) = popupWindowTracker.show(window)

    override fun onPopupDismissed(window: PopupWindow) = popupWindowTracker.dismiss(window)
}
