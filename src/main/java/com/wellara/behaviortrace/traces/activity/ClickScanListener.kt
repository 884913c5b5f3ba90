package com.wellara.behaviortrace.traces.activity

import android.app.Activity
import android.view.View
import app.trace.constants.TraceConstants
import app.trace.lifecycle.LifecycleTracker
import app.trace.behavior.core.fragment.FragmentLifeTrace
import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.utils.toClickInfo

class ClickScanListener(
    private val tracker: LifecycleTracker,
    private val fragmentLifeTrace: FragmentLifeTrace,
    private val customComponentLifeTrace: TraceConstants,
    private val activity: Activity,
    private val newActivityInfo: ActivityInfo,
) :
    (View) -> Unit {

    companion object {
        private fun invoke(
            view: View,
            fragmentLifeTrace: FragmentLifeTrace,
            customComponentLifeTrace: TraceConstants,
            tracker: LifecycleTracker,
            activity: Activity,
            newActivityInfo: ActivityInfo,
        ) {
            // The click info is built when the queued task runs, not at click time, so view state
            // may have changed since.
            fragmentLifeTrace.recordClick(view, view.toClickInfo())
        }
    }

    /**
     * Only the view comes from the call; everything else is a constructor field fixed at creation.
     */
    override fun invoke(v: View) {
        // The click is recorded on the tracker's executor
        tracker.executor.execute {
            invoke(
                v,
                fragmentLifeTrace,
                customComponentLifeTrace,
                tracker,
                activity,
                newActivityInfo
            )
        }
    }

}
