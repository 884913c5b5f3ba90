/*
 * Reports the current process name: on Android 9 and later it uses the framework call, and below
 * that a helper given the app-wide context from AppContextHolder.
 */
package com.quavatro.ingkee.base.utils.android

import android.app.Application
import android.os.Build
import app.base.AppContextHolder
import app.util.AppUtils

object Processes {
    /** The running process's name (Application.getProcessName from API 28, else /proc). */
    @JvmStatic
    fun getProcessName(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()
        else AppUtils.getProcessName(AppContextHolder.getContext())
}
