/*
 * Tracks which activities are alive and whether the app is in the foreground, fed by the
 * Application lifecycle and memory callbacks it implements. Each create, pause, resume and destroy
 * adds a timestamped line with JVM memory info to a trace deque capped at 100 entries. Foreground
 * and background changes, and each activity resume, are posted to the main-thread handler, and
 * only there are the state and resume listener sets notified. The foreground flag is checked
 * before posting and is written only when the posted runnable runs.
 */
package com.wellara.apm.base.helper

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import app.apm.crash.info.ActivityResumeListener
import app.apm.crash.info.MainThreadPoster
import app.apm.crash.info.StateListener
import apm.system.SystemInfo
import com.wellara.apm.util.AppUtil
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque

internal object AppActiveDelegate : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

  /**
   * Dispatch locks on each set itself, so code that edits a set while dispatch may run should hold
   * the same lock.
   */
  val stateListeners = HashSet<StateListener>()
  val resumeListeners = HashSet<ActivityResumeListener>()

  /**
   * Changes only inside notifyForeground and notifyBackground, so it lags the post calls until the
   * main handler runs them.
   */
  var foreground: Boolean = false
    private set

  /**
   * Posting defers the listeners until the current lifecycle callback has returned, instead of
   * calling them inside it.
   */
  fun postActivityResumed(activity: Activity) {
    MainThreadPoster.instance.handler.post { dispatchActivityResumed(activity) }
  }

  private fun dispatchActivityResumed(activity: Activity) {
    synchronized(resumeListeners) {
      for (l in resumeListeners) {
        l.onActivityResumed(activity)
      }
    }
  }

  var currentActivityName: String = ""
    private set

  /**
   * Holds every created activity not yet destroyed, in creation order, so finishActivities can
   * reach them.
   */
  private val activities = LinkedList<Activity>()
  private val activitiesTraceInfo by lazy { LinkedBlockingDeque<String>() }
  /**
   * Keyed by class name, so a second instance of the same activity class overwrites the first
   * one's start time.
   */
  private val activityStartTimes = HashMap<String, Long>()

  val traceDeque: LinkedBlockingDeque<String>
    get() = activitiesTraceInfo

  /**
   * Copies the deque, so callers get a snapshot that later traces do not change.
   */
  val traceList: List<String>
    get() = traceDeque.toList()

  val isForeground: Boolean
    get() = foreground

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    val clsName = activity.javaClass.name
    activityStartTimes[clsName] = SystemClock.uptimeMillis()
    activities.add(activity)
    val info = AppUtil.formatDateTime(System.currentTimeMillis()) + " [" + activity.javaClass.name + "] Created; " + SystemInfo.getJvmMemoryInfo()
    addTrace(info)
  }

  override fun onActivityDestroyed(activity: Activity) {
    activities.remove(activity)
    val info = AppUtil.formatDateTime(System.currentTimeMillis()) + " [" + activity.javaClass.name + "] Destroyed; " + SystemInfo.getJvmMemoryInfo()
    addTrace(info)
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  override fun onActivityPaused(activity: Activity) {
    val info = AppUtil.formatDateTime(System.currentTimeMillis()) + " [" + activity.javaClass.name + "] Paused; " + SystemInfo.getJvmMemoryInfo()
    addTrace(info)
  }

  override fun onActivityResumed(activity: Activity) {
    postActivityResumed(activity)
    val info = AppUtil.formatDateTime(System.currentTimeMillis()) + " [" + activity.javaClass.name + "] Resumed; " + SystemInfo.getJvmMemoryInfo()
    addTrace(info)
  }

  // Keeps at most 100 trace entries, dropping the oldest first.
  fun addTrace(str: String) {
    // With 100 entries this gives 1, so one oldest entry is dropped and the add brings the deque
    // back to 100.
    val size = traceDeque.size - 100 + 1
    if (size > 0) {
      for (i in 0 until size) {
        traceDeque.removeFirst()
      }
    }
    traceDeque.add(str)
  }

  fun finishActivities() {
    for (a in activities) {
      a.finish()
    }
    // Clears the list right away instead of waiting for each activity's destroyed callback to
    // remove it.
    activities.clear()
  }

  override fun onActivityStarted(activity: Activity) {
    val name = activity.javaClass.name
    // Set when an activity starts, not when it resumes, so it names the most recently started
    // activity.
    currentActivityName = name
    postForeground()
  }

  override fun onActivityStopped(activity: Activity) {
    // Moves to background only when AppUtil reports no current activity, so switching between
    // activities keeps the app in the foreground.
    if (AppUtil.getCurrentActivityName() == null) {
      postBackground()
    }
  }

  fun postBackground() {
    if (!foreground) {
      return
    }
    MainThreadPoster.instance.handler.post { notifyBackground() }
  }

  private fun notifyBackground() {
    foreground = false
    synchronized(stateListeners) {
      for (l in stateListeners) {
        l.onEnabledChanged(false)
      }
    }
  }

  fun postForeground() {
    if (foreground) {
      return
    }
    MainThreadPoster.instance.handler.post { notifyForeground() }
  }

  private fun notifyForeground() {
    foreground = true
    synchronized(stateListeners) {
      for (l in stateListeners) {
        l.onEnabledChanged(true)
      }
    }
  }

  override fun onTrimMemory(level: Int) {
    // TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible, which also counts as going to
    // background.
    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && foreground) {
      postBackground()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {}

  override fun onLowMemory() {}
}
