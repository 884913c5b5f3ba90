/*
 * Sets up tracking and the ad SDK across the app lifecycle. At creation it sets the tracking uid,
 * initialises TrackInit and AtomInit, and enables trackers and the ad SDK only if the privacy flag
 * is set. At ready time it enables trackers and initialises the ad SDK unconditionally.
 */
package app.bootstrap

import android.app.Application
import com.cylatia.atom.AtomInit
import com.cylatia.track.TrackInit
import com.quavatro.ingkee.tracker.Trackers
import com.lansanex.guaziskits.UserManager
import app.common.AppConfig
import ad.AdSdkHelper

/**
 * 统计与广告 SDK 初始化组件。
 */
class AnalyticsInit : AppComponent() {

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        TrackInit.setUid(UserManager.getUserId().toString())
        TrackInit.init2(application)
        Trackers.getInstance().setEnable(AppConfig.getIsPrivacyEnabled())
        AtomInit.init(application, "1.0.19")
        if (AppConfig.getIsPrivacyEnabled()) {
            initTracking(application)
        }
    }

    override fun onAppReady(application: Application) {
        super.onAppReady(application)
        AtomInit.onAppReady()
        // The time offset is set only for a logged-in user. onUserLogin sets it again after a
        // later login, and onUserLogout resets it.
        if (UserManager.isLoggedIn()) {
            AtomInit.setTimeOffset(UserManager.getUserId())
        }
        Trackers.getInstance().setEnable(true)
        initTracking(application)
    }

    override fun onUserLogin() {
        super.onUserLogin()
        TrackInit.setUid(UserManager.getUserId().toString())
        AtomInit.setTimeOffset(UserManager.getUserId())
    }

    override fun onUserLogout() {
        super.onUserLogout()
        AtomInit.resetTimeOffset()
    }

    fun initTracking(application: Application) {
        AdSdkHelper.init(application)
    }
}
