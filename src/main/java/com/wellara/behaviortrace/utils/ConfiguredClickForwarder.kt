/*
 * Passes a clicked view on to the wrapped callback only while BehaviorTrace reports it is
 * configured; otherwise the click is ignored.
 */
package com.wellara.behaviortrace.utils

import android.view.View

import com.wellara.behaviortrace.BehaviorTrace

internal class ConfiguredClickForwarder(
  private val click: (View) -> Unit
) : (View) -> Unit {

  override fun invoke(it: View) {
    if (BehaviorTrace.isConfigured) {
      click(it)
    }
  }
}
