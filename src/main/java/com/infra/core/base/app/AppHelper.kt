/*
 * initCore fills AppContextHolder before ToastUtils starts. getActivityManager and
 * getCurrentProcessName read their context from that holder, so initCore must run before them.
 * initExtras does nothing here.
 */
package com.infra.core.base.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import app.base.AppContextHolder
import app.toast.ToastUtils

/** Process-wide set-up that must run before anything else reads the application context. */
object AppHelper {
    @JvmStatic
    fun initCore(app: Application) {
        AppContextHolder.init(app)
        ToastUtils.init(app)
    }

    @JvmStatic
    fun initExtras(app: Application) {
        // the maker's optional libraries start from their own components (ComponentCenter)
    }

    @JvmStatic
    fun getActivityManager(): ActivityManager =
        AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /** This process's name as the ActivityManager lists it; null when it is not listed. */
    @JvmStatic
    fun getCurrentProcessName(): String? =
        getActivityManager().runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
}
