/*
 * Callback that accepts any accessibility click delegate and does nothing with it.
 */
package com.wellara.behaviortrace.utils

import app.trace.events.AccessibilityClickDelegate

object NoopClickListener : (AccessibilityClickDelegate) -> Unit {
  override fun invoke(it: AccessibilityClickDelegate) {
  }
}
