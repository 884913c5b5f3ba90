/*
 * Starts Bugly crash reporting when the app becomes ready. The app id comes from manifest
 * meta-data, and the report URL is optionally overridden from a system property before CrashReport
 * is initialised.
 */
package com.lansanex.guaziskits

import android.app.Application
import app.bootstrap.AppComponent
import app.common.MetaDataUtils
import base.config.FeatureFlags
import com.inkegz.network.RetrofitManager
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *Bugly 接入
 */
class BuglyComponent : AppComponent() {
    override fun onAppReady(application: Application) {
        super.onAppReady(application)
        // With the flag on, init runs synchronously inside onAppReady. Otherwise it is dispatched
        // to the main thread and runs after the current call returns.
        if (FeatureFlags.isEnabled()) {
            initCrashReport(application)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                initCrashReport(application)
            }
        }
    }

    private fun initCrashReport(application: Application) {
        val appId = MetaDataUtils.getAppMetaData("BUGLY_APPID", "AppId#")
        // The host setting points Bugly's report host at the replacement server too.
        System.getProperty(RetrofitManager.SERVER_PROPERTY)?.let { CrashReport.setServerUrl("$it/rqd/async") }
        // The third argument is Bugly's debug flag, left off here.
        CrashReport.initCrashReport(application, appId, false)
    }
}
