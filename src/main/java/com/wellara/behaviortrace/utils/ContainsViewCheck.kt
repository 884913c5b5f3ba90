/*
 * Tree-walk callback that sets the shared flag on meeting the target view. It returns false only
 * there and true for every other view.
 */
package com.wellara.behaviortrace.utils

import android.view.View

import kotlin.jvm.internal.Ref

internal class ContainsViewCheck(private val view: View, private val isFind: Ref.BooleanRef) :
  (View
  ) -> Boolean {

  override fun invoke(it: View): Boolean {
    return if (it === view) {
      isFind.element = true
      false
    } else true
  }
}
