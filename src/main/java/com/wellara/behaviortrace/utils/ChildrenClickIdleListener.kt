/*
 * When BehaviorTrace is configured and needScan agrees, walks the view's whole tree on the
 * background executor. Each child's current accessibility delegate is wrapped in an
 * AccessibilityClickDelegate that forwards clicks to click. Each new wrapper is reported through
 * newDelegate before it is installed, and the child is tagged with CLICK_TAG_MARKER.
 */
package com.wellara.behaviortrace.utils

import android.view.View

import app.trace.events.AccessibilityClickDelegate

import com.wellara.behaviortrace.BehaviorTrace
import com.wellara.behaviortrace.R

import java.lang.ref.WeakReference
import java.util.concurrent.Executor

internal class ChildrenClickIdleListener(
  private val needScan: () -> Boolean,
  private val bgExecutor: Executor,
  private val view: View,
  private val newDelegate: (AccessibilityClickDelegate) -> Unit,
  private val click: (View) -> Unit
) : () -> Unit {

  override fun invoke() {
    if (!BehaviorTrace.isConfigured) return
    if (needScan()) {
      bgExecutor.execute {
        view.forEachViewInTree { child ->
          runCatching { child.accessibilityDelegateCompat() }.run {
            if (isSuccess) {
              val existingDelegate = getOrNull()
              val tag = child.getTag(R.id.click_event_tag)
              // Wraps a child that has no delegate, or one whose delegate is neither a click
              // delegate nor already marked. A child already carrying a wrapper is not wrapped a
              // second time.
              if (existingDelegate == null ||
                (existingDelegate !is AccessibilityClickDelegate && tag !== CLICK_TAG_MARKER)
              ) {
                // 为子view添加代理
                child.setTag(R.id.click_event_tag, CLICK_TAG_MARKER)
                val clickDelegate = AccessibilityClickDelegate(
                  WeakReference(existingDelegate),
                  WeakReference(child),
                  ConfiguredClickForwarder(click)
                )
                newDelegate(clickDelegate)
                child.accessibilityDelegate = clickDelegate
              }
            }
          }
          // Returning true lets the walk continue through every child.
          true
        }
      }
    }
  }
}
