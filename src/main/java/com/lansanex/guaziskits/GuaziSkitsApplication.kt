/*
 * Application class that drives the ComponentCenter lifecycle and gives each process its own
 * WebView data directory. Components are attached in attachBaseContext and created in onCreate.
 * They are made ready only when AppConfig.isPrivacyEnabled() is true, and they exit in
 * onTerminate. onCreate also stores the instance in a static field for getApp and registers the
 * shared OkHttp client with ClientRegistry before any component is created.
 */
package com.lansanex.guaziskits

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import app.bootstrap.ComponentCenter
import app.bootstrap.DefaultConfig
import app.common.AppConfig
import base.http.ClientRegistry
import com.quavatro.ingkee.base.utils.android.Processes
import com.quavatro.ingkee.logger.IKLog
import java.util.Objects

class GuaziSkitsApplication : BaseInkeApplication() {
    override fun attachBaseContext(base: Context) {
        val afterStart = System.currentTimeMillis()
        super.attachBaseContext(base)
        ComponentCenter.attachAll(base)
        // From Android P, processes that share one WebView data directory conflict, so each
        // process needs its own suffix. The suffix has to be set before any WebView is used in
        // that process, which is why it happens this early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processSuffix = processSuffix
            IKLog.d("InKeApplication#attachBaseContext():$processSuffix")
            if (!TextUtils.isEmpty(processSuffix)) {
                // The non-null assertion relies on the isEmpty check just above.
                WebView.setDataDirectorySuffix(processSuffix!!)
            }
        }
    }

    val processSuffix: String?
        get() {
            val processName = Processes.getProcessName()
            // The fixed DefaultConfig suffix is used in the main process (named after the package). An
            // empty process name gives an empty suffix, and then no suffix is set.
            return if (Objects.equals(processName, packageName)) {
                DefaultConfig.defaultValue
            } else {
                // 非主进程的后缀是 默认值 + "_" + 进程id
                if (TextUtils.isEmpty(processName)) processName else DefaultConfig.defaultValue + "_" + android.os.Process.myPid()
            }
        }

    override fun onCreate() {
        super.onCreate()
        // mApp is lateinit, so calling getApp before this line throws
        // UninitializedPropertyAccessException.
        mApp = this
        ClientRegistry.register(OkHttpUtil.getDefaultClient(), this)
        ComponentCenter.createAll(this)
        // When privacy is not enabled, components are created but never made ready from here.
        if (AppConfig.isPrivacyEnabled()) {
            ComponentCenter.readyAll(this)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        ComponentCenter.exitAll()
    }

    companion object {
        @Volatile
        private lateinit var mApp: Application

        fun getApp(): Application {
            return mApp
        }
    }
}
