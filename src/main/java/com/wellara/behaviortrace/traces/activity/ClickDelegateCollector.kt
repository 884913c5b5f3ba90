/*
 * Collects each accessibility click delegate it receives by adding it to the blocking deque passed
 * in at construction, which callers share and later read.
 */
package com.wellara.behaviortrace.traces.activity

import app.trace.events.AccessibilityClickDelegate
import java.util.concurrent.LinkedBlockingDeque

class ClickDelegateCollector(private val clickDelegates: LinkedBlockingDeque<AccessibilityClickDelegate>) :
    (AccessibilityClickDelegate) -> Unit {
    override fun invoke(d: AccessibilityClickDelegate) {
        clickDelegates.add(d)
    }
}
