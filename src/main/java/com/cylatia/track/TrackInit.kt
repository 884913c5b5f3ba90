/*
 * Sets up the event tracker and, behind a feature flag, the auto-track library. init2 hands the
 * tracker a TrackerConfigImpl and then turns tracking off. The tracker queries that config's
 * getters for upload settings, device values and the shared HTTP client. initAutoTrack2 fills the
 * shared autoTrackConfig from manifest metadata before passing it to AutoTrackManager. Most device
 * and channel values come back empty unless AppConfig.isPrivacyEnabled() is true. The user id
 * starts at "0" and is kept in this object until setUid replaces it.
 */
package com.cylatia.track

import android.app.Application
import android.util.Log
import app.common.AppConfig
import app.common.MetaDataUtils
import app.device.DeviceInfo
import app.lib.core.network.http.HttpClient
import base.config.FeatureFlags
import com.infra.core.base.app.thread.ThreadPools
import com.cylatia.tools.InkeConfig
import com.quavatro.ingkee.autotrack.AutoTrackConfig
import com.quavatro.ingkee.autotrack.AutoTrackManager
import com.quavatro.ingkee.logger.IKLog
import com.quavatro.ingkee.tracker.TrackerConfig
import java.net.Proxy
import java.util.HashMap
import java.util.concurrent.ExecutorService
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

object TrackInit {

    private const val TAG = "AutoTrackProvider"

    /**
     * Public and mutable: initAutoTrack2 writes its fields before handing it to AutoTrackManager,
     * so code that reads it earlier sees only the defaults from AutoTrackConfig().
     */
    val autoTrackConfig = AutoTrackConfig()

    private var uid = "0"

    /**
     * Built on the first getOkHttpClient call and reused after that; its requests run on the
     * shared IO pool and ignore any system proxy.
     */
    private val trackerClient by lazy {
        OkHttpClient.Builder()
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get() as ExecutorService))
            .proxy(Proxy.NO_PROXY)
            .build()
    }

    fun initAutoTrack2(application: Application) {
        autoTrackConfig.appid = MetaDataUtils.getAppMetaData("ik.auto.track.app_id", "AppId#")
        autoTrackConfig.appToken = MetaDataUtils.getAppMetaData("ik.auto.track.app_token", "")
        autoTrackConfig.userToken = MetaDataUtils.getAppMetaData("ik.auto.track.user_token", "")
        autoTrackConfig.biz = MetaDataUtils.getAppMetaData("ik.auto.track.biz", "")
        autoTrackConfig.configUrl = "https://log-upload.example/log/upload"
        autoTrackConfig.debuggable = false
        IKLog.d("initAutoTrack config done")
        // Manager failures are printed and swallowed, so startup goes on without auto track while
        // the config values set above stay in place.
        try {
            val autoTrackManager = AutoTrackManager.getInstance()
            autoTrackManager.initAutoTrack(application, autoTrackConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init2(app: Application) {
        // One try covers every step: if Trackers init throws, setEnable and the auto-track step
        // are skipped and the error is logged under TAG.
        try {
            com.quavatro.ingkee.tracker.Trackers.getInstance().init(app, createTrackerConfig())
            com.quavatro.ingkee.tracker.Trackers.getInstance().setEnable(false)
            //auto track
            if (FeatureFlags.isAutoTrackEnabled())
                initAutoTrack2(app)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to auto initialize InitProvider", e)
        }
    }

    private fun createTrackerConfig(): TrackerConfig {
        return TrackerConfigImpl()
    }

    class TrackerConfigImpl : TrackerConfig {
        override fun isDebuggable(): Boolean {
            return false
        }

        override fun getBiz(): String {
            return "YOUR_BIZ_ID"
        }

        override fun getExtras(): HashMap<String, String> {
            // The cast is unchecked for the generic types, so it holds only while
            // DeviceInfo.commonParams is a HashMap at runtime.
            return if (AppConfig.isPrivacyEnabled()) //noinspection unchecked
                DeviceInfo.commonParams as HashMap<String, String>
            else
                HashMap()
        }

        override fun getUploadUrl(): String {
            return HttpClient.serverUrl("https://log-upload.example/log/upload")
        }

        override fun getCv(): String {
            return if (AppConfig.isPrivacyEnabled()) {
                val versionName = DeviceInfo.getVersionName()
                IKLog.d("TrackerConfig", "init getCv() called: $versionName")
                versionName

            }
            else
                ""
        }

        override fun getCC(): String {
            return if (AppConfig.isPrivacyEnabled()) InkeConfig.getChannelCode() else ""
        }

        override fun getLc(): String {
            return if (AppConfig.isPrivacyEnabled()) InkeConfig.getLicenceId() else ""
        }

        override fun getDevi(): String? {
            return if (AppConfig.isPrivacyEnabled())
                DeviceInfo.getEvid()
            else ""
        }

        /**
         * Unlike most getters here, smid and oaid are returned whatever
         * AppConfig.isPrivacyEnabled() says.
         */
        override fun getSmid(): String {
            return DeviceInfo.smid
        }

        override fun getOaid(): String {
            return DeviceInfo.oaid
        }

        override fun getUid(): String {
            // Reads the field on every call, so a setUid made after init is seen the next time the
            // tracker asks.
            return TrackInit.uid
        }

        override fun getSourceInfo(): String {
            return if (AppConfig.isPrivacyEnabled())
                AutoTrackManager.getInstance().sourceInfo
            else ""
        }

        override fun getOkHttpClient(): OkHttpClient {
            return trackerClient
        }

        // The device ids below are not collected by this app; ndid and the other atom values
        // reach the tracker through getExtras.
        override fun getNdid(): String = ""

        override fun getMsid(): String = ""

        override fun getMeid(): String = ""

        override fun getMdPath(): String = ""

        override fun getAid(): String = ""

        override fun getLogId(): String = ""

        // 0 keeps the tracker's defaults: a send every 20 s and 4 MB storage files.
        override fun getRetryInterval(): Int = 0

        override fun getExceptedSingleFileSize(): Long = 0
    }

    fun setUid(uid: String) {
        this.uid = uid
    }
}
