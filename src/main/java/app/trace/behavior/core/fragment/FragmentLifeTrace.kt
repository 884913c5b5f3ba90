/*
 * Turns fragment lifecycle callbacks into create, pause and destroy events, and gives clicks to
 * the fragment that holds the clicked view. Each callback reads the clock and the Fragment's
 * fields on the calling thread, then posts the rest to tracker.executor, the only thread that
 * touches the fragments map. An entry lives from create to destroy. Resume stamps resumeTime,
 * pause turns it into a visible span, and destroy reports the summed span and drops the entry.
 */
package app.trace.behavior.core.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.trace.events.EventBus
import app.trace.lifecycle.LifecycleTracker
import behavior.trace.events.ClickEventFactory
import com.wellara.behaviortrace.BehaviorTrace
import com.wellara.behaviortrace.models.ClickInfo
import com.wellara.behaviortrace.models.FragmentCreateEvent
import com.wellara.behaviortrace.models.FragmentDestroyEvent
import com.wellara.behaviortrace.models.FragmentInfo
import com.wellara.behaviortrace.models.FragmentPauseEvent
import com.wellara.behaviortrace.traces.fragment.ClickInfoAppender
import com.wellara.behaviortrace.utils.ContainsViewCheck
import com.wellara.behaviortrace.utils.forEachViewInTree
import kotlin.jvm.internal.Ref

/**
 * Fragment 的创建、可见、销毁与点击；状态只在页面追踪的 executor 上读写
 */
class FragmentLifeTrace(private val tracker: LifecycleTracker) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * info is var because each click replaces it with a copy that has the click appended. A
     * resumeTime of 0 means "not resumed", and recordClick relies on this.
     */
    private class FragmentState(var info: FragmentInfo) {
        var resumeTime = 0L
        var visibleDuration = 0L
    }

    /**
     * Keeps creation order, so a child fragment, created after its parent, comes later than the
     * parent when recordClick scans from the end.
     */
    private val fragments = LinkedHashMap<Fragment, FragmentState>()

    /**
     * Passing true also reports fragments nested in child fragment managers. Activities that are
     * not FragmentActivity are skipped.
     */
    fun register(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, true)
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        val now = System.currentTimeMillis()
        val parentFragment = f.parentFragment
        val activity = f.activity
        tracker.executor.execute {
            // The parent's info comes only from this map. A parent created before register falls
            // back to the activity's info, and both rootId and name stay null when the activity is
            // unknown too.
            val parent = parentFragment?.let { fragments[it]?.info }
            val activityInfo = if (parent == null) tracker.activityInfo(activity) else null
            val info = FragmentInfo(
                now, now, f.javaClass.name,
                parent?.rootId ?: activityInfo?.rootId, parent?.name ?: activityInfo?.name
            )
            fragments[f] = FragmentState(info)
            EventBus.dispatch(
                FragmentCreateEvent(now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName)
            )
        }
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        val now = System.currentTimeMillis()
        // A fragment with no entry, such as one created before register, has its resume ignored.
        tracker.executor.execute { fragments[f]?.resumeTime = now }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        val now = System.currentTimeMillis()
        tracker.executor.execute {
            val state = fragments[f] ?: return@execute
            // For example, resumed at 1000 and paused at 4000 gives a duration of 3000. That value
            // is sent and added to visibleDuration, and resumeTime returns to 0.
            val duration = now - state.resumeTime
            state.resumeTime = 0L
            state.visibleDuration += duration
            val info = state.info
            EventBus.dispatch(
                FragmentPauseEvent(now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName, duration)
            )
        }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        val now = System.currentTimeMillis()
        tracker.executor.execute {
            // Removing the entry stops destroyed fragments from piling up in the map. The event
            // carries the visible time summed over every pause.
            val state = fragments.remove(f) ?: return@execute
            val info = state.info
            EventBus.dispatch(
                FragmentDestroyEvent(
                    now, info.rootId, info.name, info.parentId, BehaviorTrace.sessionId, info.parentName,
                    state.visibleDuration
                )
            )
        }
    }

    /**
     * 只在 executor 上调用：点击记给包含被点 view 的最内层可见 Fragment，不在 Fragment 内则记给页面
     */
    fun recordClick(view: View, clickInfo: ClickInfo) {
        // Scans from the newest entry and takes the first fragment that is resumed and has a view
        // whose tree contains the clicked view. Fragments without a view are skipped.
        val state = fragments.entries.lastOrNull { (fragment, state) ->
            state.resumeTime > 0 && fragment.view?.let { root ->
                val found = Ref.BooleanRef()
                root.forEachViewInTree(ContainsViewCheck(view, found))
                found.element
            } == true
        }?.value
        if (state == null) {
            // No resumed fragment contains the view, so the tracker records the click for the
            // activity instead.
            tracker.recordActivityClick(clickInfo)
            return
        }
        // Later pause and destroy events are built from this updated info.
        state.info = ClickInfoAppender(clickInfo)(state.info)
        EventBus.dispatch(
            ClickEventFactory.createClickEvent(clickInfo, state.info.rootId, state.info.createTime, state.info.name)
        )
    }
}
