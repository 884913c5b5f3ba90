/*
 * Appends each accessibility click delegate it receives to the end of a shared blocking deque, so
 * all of them stay collected.
 */
package com.wellara.behaviortrace.traces.popupwindow

import app.trace.events.AccessibilityClickDelegate

import java.util.concurrent.LinkedBlockingDeque

internal class ClickDelegateCollector(
  private val clickDelegates: LinkedBlockingDeque<AccessibilityClickDelegate>
) : (AccessibilityClickDelegate) -> Unit {
  override fun invoke(it: AccessibilityClickDelegate) {
    clickDelegates.add(it)
  }
}
