/*
 * At app creation, registers a lifecycle tracker that records each activity's simple class name in
 * NameRegistry when the activity is created and removes it when destroyed. Other code can then
 * check whether an activity class is alive, as push click routing does.
 */
package app.bootstrap

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.common.NameRegistry
import app.lifecycle.ActivityCallbackAdapter

/**
 * 活动追踪初始化组件。
 */
class ActivityTrackingInit : AppComponent() {

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    class ActivityLifecycleTracker : ActivityCallbackAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            NameRegistry.register(activity.javaClass.simpleName)
        }

        override fun onActivityDestroyed(activity: Activity) {
            NameRegistry.unregister(activity.javaClass.simpleName)
        }
    }
}
