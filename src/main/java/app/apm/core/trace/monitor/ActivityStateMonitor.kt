/*
 * Process-wide singleton that joins the shared AppActiveDelegate.resumeListeners list through
 * start and stops through stop. It then forwards each activity resume to every tracer added with
 * addListener. Tracers can register before start, but hear nothing until it is called.
 */
package app.apm.core.trace.monitor

import android.app.Activity
import app.apm.crash.info.ActivityResumeListener
import com.wellara.apm.base.helper.AppActiveDelegate
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 把页面的 resume 转给各个 tracer
 */
class ActivityStateMonitor private constructor() : ActivityResumeListener {
    /**
     * A CopyOnWriteArraySet ignores duplicate listeners, and lets onActivityResumed iterate while
     * another thread adds one.
     */
    private val listeners = CopyOnWriteArraySet<ActivityResumeListener>()

    fun addListener(listener: ActivityResumeListener) = listeners.add(listener)

    fun start() {
        // Locks on the shared list itself, so this add and the matching remove in stop line up
        // with other code that locks on the same list.
        synchronized(AppActiveDelegate.resumeListeners) { AppActiveDelegate.resumeListeners.add(this) }
    }

    fun stop() {
        synchronized(AppActiveDelegate.resumeListeners) { AppActiveDelegate.resumeListeners.remove(this) }
    }

    override fun onActivityResumed(activity: Activity) {
        listeners.forEach { it.onActivityResumed(activity) }
    }

    companion object {
        private val instance = ActivityStateMonitor()

        fun getInstance() = instance
    }
}
