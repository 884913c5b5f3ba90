/*
 * Base class for APM plugins that keeps each plugin's lifecycle in an atomic state and listens for
 * enabled changes. init stores the Application and moves the state to Inited. start and stop then
 * move between Started and Stopped by compare-and-set. The companion adds shared app, device and
 * user fields to an issue's JSON content before it is reported.
 */
package com.wellara.apm.base.plugin

import android.app.Application
import android.os.Build
import app.apm.crash.info.StateListener
import app.common.model.Issue
import com.wellara.apm.IKApm
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.util.AppUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

open class Plugin: StateListener {
  lateinit var application: Application
  /**
   * Compare-and-set on this reference makes each transition happen at most once when calls race.
   */
  protected val state = AtomicReference<PluginState>(PluginState.NotInit)

  override fun onEnabledChanged(enabled: Boolean) {}

  open fun onConfigResult(result: ConfigResult?) {}

  open fun init(application: Application) {
    this.application = application
    state.set(PluginState.Inited)
  }

  open fun start(): Boolean {
    return if (IKApm.isApmRunning()) {
      // Succeeds only from Inited or Stopped and only while IKApm reports running. From NotInit or
      // Started it returns false, and of two racing calls only one gets true.
      state.compareAndSet(PluginState.Inited, PluginState.Started) || state.compareAndSet(PluginState.Stopped, PluginState.Started)
    } else {
      false
    }
  }

  open fun reportIssue(issue: Issue) {
    Companion.reportIssue(issue)
  }

  open fun stop(): Boolean {
    // Fails and returns false unless the plugin is currently Started.
    return state.compareAndSet(PluginState.Started, PluginState.Stopped)
  }

  companion object {
    fun reportIssue(issue: Issue) {
      // Writes the common fields into the issue's own content object, using the issue's type and
      // time.
      with(issue.content) {
        fillCommonFields(issue.type, issue.time)
      }
    }

    /**
     * Missing init data gives empty strings and a userId of 0 instead of failing. The time
     * defaults to now and is formatted by AppUtil.
     */
    fun JSONObject.fillCommonFields(type: String? = null, time: Long = System.currentTimeMillis()) {
      val initData = IKApm.getInitData()
      try {
        put("appName", initData?.appName ?: "")
        put("appVersion", initData?.appVersion ?: "")
        put("system", Build.VERSION.SDK_INT.toString())
        put("platform", 2)
        put("machine", "${Build.BRAND} ${Build.MODEL}")
        put("appFirstStartTime", initData?.startupTimeFormatString ?: "")
        if (type != null) {
          put("reportType", type)
        }
        put("time", AppUtil.formatDateTime(time))
        put("userId", initData?.dataAccessor?.getUserId() ?: 0L)
        put("area", initData?.dataAccessor?.getAppKey() ?: "")
        val dataObject = JSONObject()
        dataObject.put("sdkVersion", "2.4.8")
        // Stored as a serialized string rather than a nested object.
        put("data", dataObject.toString())
      } catch (throwable: JSONException) {
        throwable.printStackTrace()
      }
    }
  }

  enum class PluginState {
    NotInit, Inited, Started, Stopped
  }
}
