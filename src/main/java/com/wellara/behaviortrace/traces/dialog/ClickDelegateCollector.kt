/*
 * Collects every click delegate it is invoked with by appending each one to the tail of the
 * caller-supplied deque.
 */
package com.wellara.behaviortrace.traces.dialog

import app.trace.events.AccessibilityClickDelegate
import java.util.Deque

class ClickDelegateCollector(private val clickDelegates: Deque<AccessibilityClickDelegate>) :
    (AccessibilityClickDelegate) -> Unit {
    override fun invoke(d: AccessibilityClickDelegate) {
        clickDelegates.add(d)
    }
}
