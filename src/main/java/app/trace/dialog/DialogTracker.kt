package app.trace.dialog

import android.app.Dialog
import app.trace.click.ClickScanListeners
import app.trace.events.AccessibilityClickDelegate
import com.wellara.behaviortrace.models.DialogInfo
import io.reactivex.rxjava3.subjects.Subject
import java.util.Deque
import java.util.concurrent.Executor

class DialogTracker {

    /**
     * Starts disabled.
     */
    private var enabled: Boolean = false

    private lateinit var executor: Executor

    /**
     * Keyed by the Dialog instance. Reading any lateinit field before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogBundles: MutableMap<Dialog, DialogTraceBundle>

    private lateinit var pendingDialogs: Deque<DialogInfo>

    private lateinit var shownSubject: Subject<List<DialogInfo>>

    private lateinit var dismissedSubject: Subject<List<DialogInfo>>

    private fun findShownDialogs(): List<DialogInfo> {
        throw NullPointerException()
    }

    private fun findDismissedDialogs(): List<DialogInfo> {
        throw NullPointerException()
    }

    /**
     * Groups one dialog's info with its click delegates and scan listeners. Only
     * clickScanListeners can be reassigned.
     */
    data class DialogTraceBundle(
        val dialogInfo: DialogInfo,
        val clickDelegates: Deque<AccessibilityClickDelegate>,
        var clickScanListeners: ClickScanListeners,
    )

}
