/*
 * Wraps a view's existing accessibility delegate. Each override forwards to the original delegate
 * while the weak reference still holds it, otherwise to the base AccessibilityDelegate, and
 * swallows any Throwable. Most callbacks go through their own ThrottleGate, so a call within 100
 * ms of the previous call to the same method is dropped and returns false, null or nothing.
 * onInitializeAccessibilityNodeInfo and performAccessibilityAction are never throttled.
 * sendAccessibilityEvent also reports a click to onClick when a clickable host sends
 * TYPE_VIEW_CLICKED and its gate passes.
 */
package app.trace.events

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

/**
 * Once originDelegate is cleared, every forwarded call falls back to the base class behaviour.
 */
class AccessibilityClickDelegate(
    private val originDelegate: WeakReference<AccessibilityDelegate?>,
    ownerView: WeakReference<View?>,
    private val onClick: (View) -> Unit
) : AccessibilityDelegate() {

    /**
     * There is one gate per callback, so a burst on one method never blocks another.
     */
    private val sendEventThrottle = ThrottleGate()
    private val sendEventUncheckedThrottle = ThrottleGate()
    private val populateEventThrottle = ThrottleGate()
    private val onPopulateThrottle = ThrottleGate()
    private val initializeEventThrottle = ThrottleGate()
    private val extraDataThrottle = ThrottleGate()
    private val requestSendEventThrottle = ThrottleGate()
    private val nodeProviderThrottle = ThrottleGate()

    /**
     * Passes a call only if more than minDurationMilli has passed since the previous attempt,
     * whether or not that attempt passed.
     */
    class ThrottleGate(
        private val minDurationMilli: Long = 100L
    ) {

        // Starts at construction time, so calls in the first 100 ms after creation are rejected.
        private val lastPassTime = AtomicLong(SystemClock.uptimeMillis())

        // Every attempt resets the clock. For example, with the last pass at 0, calls at 150, 200,
        // 260 and 400 give pass, reject, reject, pass. A gap of exactly 100 ms fails because the
        // test is strict.
        fun tryPass(): Boolean {
            val lastTime = lastPassTime.get()
            val nowTime = SystemClock.uptimeMillis()
            val pass = nowTime - lastTime > minDurationMilli
            lastPassTime.set(nowTime)
            return pass
        }

    }

    override fun addExtraDataToAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo,
        extraDataKey: String,
        arguments: Bundle?
    ) {
        // Below API 26 this callback does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (extraDataThrottle.tryPass()) {
                try {
                    originDelegate.get()?.addExtraDataToAccessibilityNodeInfo(host, info, extraDataKey, arguments)
                        ?: super.addExtraDataToAccessibilityNodeInfo(host, info, extraDataKey, arguments)
                } catch (t: Throwable) {
                    // ignore
                }
            }
        }
    }

    override fun dispatchPopulateAccessibilityEvent(
        host: View?,
        event: AccessibilityEvent?
    ): Boolean {
        return if (populateEventThrottle.tryPass()) {
            try {
                // A false result from the original delegate is kept; only a missing delegate falls
                // back to super.
                originDelegate.get()?.dispatchPopulateAccessibilityEvent(host, event)
                    ?: super.dispatchPopulateAccessibilityEvent(host, event)
            } catch (t: Throwable) {
                false
            }
        } else {
            return false
        }
    }

    override fun getAccessibilityNodeProvider(host: View?): AccessibilityNodeProvider? {
        return if (nodeProviderThrottle.tryPass()) {
            try {
                // Here a null provider from the original delegate also falls through to super's
                // provider.
                originDelegate.get()?.getAccessibilityNodeProvider(host)
                    ?: super.getAccessibilityNodeProvider(host)
            } catch (t: Throwable) {
                null
            }
        } else null
    }

    override fun onInitializeAccessibilityEvent(
        host: View?,
        event: AccessibilityEvent?
    ) {
        if (initializeEventThrottle.tryPass()) {
            try {
                originDelegate.get()?.onInitializeAccessibilityEvent(host, event)
                    ?: super.onInitializeAccessibilityEvent(host, event)
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    /**
     * Not throttled: node info is always initialised, through the original delegate or the base
     * class.
     */
    override fun onInitializeAccessibilityNodeInfo(
        host: View?,
        info: AccessibilityNodeInfo?
    ) {
        try {
            originDelegate.get()?.onInitializeAccessibilityNodeInfo(host, info)
                ?: super.onInitializeAccessibilityNodeInfo(host, info)
        } catch (t: Throwable) {
            // ignore
        }
    }

    override fun onPopulateAccessibilityEvent(host: View?, event: AccessibilityEvent?) {
        if (onPopulateThrottle.tryPass()) {
            try {
                originDelegate.get()?.onPopulateAccessibilityEvent(host, event)
                    ?: super.onPopulateAccessibilityEvent(host, event)
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
        return if (requestSendEventThrottle.tryPass()) {
            try {
                originDelegate.get()?.onRequestSendAccessibilityEvent(host, child, event)
                    ?: super.onRequestSendAccessibilityEvent(host, child, event)
            } catch (t: Throwable) {
                false
            }
        } else false
    }

    /**
     * Not throttled, so every action reaches the original delegate; any Throwable becomes false.
     */
    override fun performAccessibilityAction(
        host: View?,
        action: Int,
        args: Bundle?
    ): Boolean {
        return try {
            originDelegate.get()?.performAccessibilityAction(host, action, args)
                ?: super.performAccessibilityAction(host, action, args)
        } catch (t: Throwable) {
            false
        }
    }

    override fun sendAccessibilityEvent(host: View?, eventType: Int) {
        // Click detection sits inside this gate, so a second click within 100 ms of the last send
        // is neither forwarded nor reported.
        if (sendEventThrottle.tryPass()) {
            try {
                originDelegate.get()?.sendAccessibilityEvent(host, eventType)
                    ?: super.sendAccessibilityEvent(host, eventType)
            } catch (t: Throwable) {
                // ignore
            }
            // onClick runs outside the try, so anything it throws reaches the caller.
            if (host != null && host.isClickable) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    onClick(host)
                }
            }
        }
    }

    override fun sendAccessibilityEventUnchecked(
        host: View?,
        event: AccessibilityEvent?
    ) {
        if (sendEventUncheckedThrottle.tryPass()) {
            try {
                originDelegate.get()?.sendAccessibilityEventUnchecked(host, event)
                    ?: super.sendAccessibilityEventUnchecked(host, event)
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

}
