/*
 * View helpers for click tracing. toClickInfo snapshots a view's class, id, id name, the current
 * time, the text of every TextView in its tree and a label. accessibilityDelegateCompat reads a
 * view's delegate through the public getter on Q and later, and by reflection below that.
 * forEachViewInTree is the walk used by both the text gathering and the delegate scan.
 */
@file:JvmName("ViewUtilsKt")

package com.wellara.behaviortrace.utils

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.trace.events.Labeled
import app.trace.events.ClassNameProvider

import com.wellara.behaviortrace.BehaviorTrace
import com.wellara.behaviortrace.models.ClickInfo

internal fun View.toClickInfo(): ClickInfo {
  // An id with no resolved name is stored as an empty string.
  val idName = BehaviorTrace.getViewIdName(id).orEmpty()
  // The label comes from the view itself if it is Labeled, otherwise from its tag.
  val label = if (this is Labeled) {
    label()
  } else {
    (tag as? Labeled)?.label()
  }
  return ClickInfo(
    viewClass = if (this is ClassNameProvider) className else javaClass.name,
    viewId = id,
    viewIdName = idName,
    clickTime = System.currentTimeMillis(),
    clickText = findViewText(),
    clickLabel = label
  )
}

internal fun View.findViewText(): String = buildString {
  forEachViewInTree {
    if (it is TextView && it.text.isNotBlank()) {
      // The separator goes only between texts, so "OK" and "Cancel" give "OK; Cancel".
      if (isNotBlank()) {
        append("; ")
      }
      append(it.text)
    }
    true
  }
}

@SuppressLint("DiscouragedPrivateApi")
internal fun View.accessibilityDelegateCompat(): View.AccessibilityDelegate? {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    accessibilityDelegate
  } else {
    // The private field read can throw, so callers such as the delegate scan wrap this in
    // runCatching.
    View::class.java.getDeclaredField("mAccessibilityDelegate").run {
      isAccessible = true
      get(this@accessibilityDelegateCompat) as? View.AccessibilityDelegate
    }
  }
}

/**
 * Visits this view, then descends only if the callback returns true for it. A false on a leaf ends
 * the remaining siblings at that level. A false on a nested ViewGroup skips only that subtree. A
 * null child ends the loop.
 */
internal fun View.forEachViewInTree(handleChild: (View) -> Boolean) {
  if (handleChild(this) && this is ViewGroup) {
    for (i in 0 until childCount) {
      val child = getChildAt(i) ?: return
      if (child is ViewGroup) {
        child.forEachViewInTree(handleChild)
      } else {
        if (!handleChild(child)) {
          return
        }
      }
    }
  }
}

/**
 * Compared by identity as the value of the click_event_tag tag, marking views whose delegate is
 * already wrapped.
 */
val CLICK_TAG_MARKER = Any()
