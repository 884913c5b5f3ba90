/*
 * Keeps the application and version name in a singleton and passes device, user-agent and
 * time-offset setup on to DeviceInfo. init must run first; only its first call takes effect.
 * onAppReady collects phone info (logging any exception), then runs initUserAgent and
 * configureAtom inline when FeatureFlags is enabled, or on an IO coroutine otherwise. In the IO
 * case, initAtom is called without waiting for those two steps.
 */
package com.cylatia.atom

import android.app.Application
import app.device.DeviceInfo
import app.common.PhoneUtil
import base.config.FeatureFlags
import com.cylatia.tools.NetworkUtil
import com.quavatro.ingkee.logger.IKLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Atom 初始化
 */
object AtomInit {

    private var application: Application? = null

    private var initialized: Boolean = false

    private var versionName: String = "1.0.00"

    // 初始化 Atom 模块
    fun init(application: Application, versionName: String) {
        // Later calls return here, so the first application and version name stay in place.
        if (initialized) return
        initialized = true
        this.application = application
        this.versionName = versionName
        DeviceInfo.init(application)
    }

    fun onAppReady() {
        try {
            PhoneUtil.collectDeviceInfo()
        }catch (ex: Exception){
            IKLog.d("atomComponent phoneUtil", ex)
        }

        if (FeatureFlags.isEnabled()) {
            DeviceInfo.initUserAgent()
            DeviceInfo.configureAtom()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                DeviceInfo.initUserAgent()
                DeviceInfo.configureAtom()
            }
        }
        // 初始化 Atom
        DeviceInfo.initAtom()
    }

    fun setTimeOffset(timeOffset: Long) {
        DeviceInfo.setSessionId(timeOffset)
        DeviceInfo.reportTime(timeOffset)
    }

    fun resetTimeOffset() {
        // Passes 0L to the same two calls that setTimeOffset uses.
        DeviceInfo.setSessionId(0L)
        DeviceInfo.reportTime(0L)
    }

    // 获取当前 IP 地址
    fun getIpAddress2(): String {
        val app = application
        // Returns an empty string until init has stored an application.
        return app?.let { NetworkUtil.getNetworkIp(it.applicationContext) } ?: ""
    }

    // 获取版本名称
    fun getVersionName(): String = versionName
}
