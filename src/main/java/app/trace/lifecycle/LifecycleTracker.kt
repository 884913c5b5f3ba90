package app.trace.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * 负责页面生命周期的追踪
 */
class LifecycleTracker : Application.ActivityLifecycleCallbacks {
    private val executor: Executor
        get() = throw NullPointerException()

    /**
     * Holds the most recently resumed activity. The weak reference lets it be collected, after
     * which get() returns null.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    /**
     * Only resume updates the reference. Pausing or destroying leaves it unchanged.
     */
    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
