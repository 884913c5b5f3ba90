/*
 * Reports whether the tracker currently refers to this exact activity instance.
 */
package com.wellara.behaviortrace.traces.activity

import android.app.Activity
import app.trace.lifecycle.LifecycleTracker

class IsCurrentActivity(private val tracker: LifecycleTracker, private val activity: Activity) :
    () -> Boolean {
    override fun invoke(): Boolean {
        // Compares by identity, so a missing reference or an empty referent yields false.
        return tracker.activityRef?.get() === activity
    }
}
