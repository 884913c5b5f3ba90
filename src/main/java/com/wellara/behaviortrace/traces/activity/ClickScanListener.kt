/*
 * Handles a click on a view in two steps. First it reads the view's click details on the calling
 * thread. Then it passes the view and those details to the fragment trace as a task on the
 * tracker's executor. The click is therefore recorded later and off the caller's thread, so its
 * details reflect the view at click time.
 */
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

    override fun invoke(v: View) {
        // The click info is read at click time; the click is recorded on the tracker's executor
        val clickInfo = v.toClickInfo()
        tracker.executor.execute {
            // The task captures both the view and its click details, so the view stays referenced
            // until the executor runs the task.
            fragmentLifeTrace.recordClick(v, clickInfo)
        }
    }

}
