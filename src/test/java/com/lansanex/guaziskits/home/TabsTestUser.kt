/*
 * Shared setup for the home-tab tests. loggedInUser makes sure a user is logged in and known to
 * the server, then empties that user's records, subscriptions and history. openHome builds
 * HomeActivity with one tab tapped, once the ad SDK reports ready. shownTab finds the pager's
 * current fragment by the tag FragmentPagerAdapter gives its pages.
 */
package com.lansanex.guaziskits.home

import ad.AdSdkHelper
import android.provider.Settings
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.bootstrap.HttpInit
import app.common.AppConfig
import app.net.waitFor
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import server.AppServer
import server.ReplacementServer

/** The logged-in account (the device's, logged in the app's own way, when there is none), with no records, subscriptions or history. */
internal fun loggedInUser(): AppServer.User {
    val app = RuntimeEnvironment.getApplication()
    AppHelper.initCore(app)
    HttpInit().onAppReady(app)
    val server = ReplacementServer.shared.module<AppServer>()
    // Logs in again when the server no longer knows the logged-in user, as after an unregister.
    if (!UserManager.isLoggedIn() || server.user(UserManager.getUserId()) == null) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "tabs-test-device")
        UserManager.scheduleLoginCheck(0)
        waitFor("login") { UserManager.isLoggedIn() && server.user(UserManager.getUserId()) != null }
    }
    // The clearing happens on the server's user object, so every caller starts with empty lists
    // whatever earlier tests left.
    return server.user(UserManager.getUserId())!!.apply {
        records.clear()
        subscriptions.clear()
        history.clear()
    }
}

/** The home screen of a returning user (the first-install skit played before), with [tab] tapped. */
internal fun openHome(tab: Int): ActivityController<HomeActivity> {
    AppConfig.enableAutoPlaySkit()
    AdSdkHelper.init(RuntimeEnvironment.getApplication())
    // start is called only when the SDK is not ready yet; the wait then blocks until it is.
    if (!TTAdSdk.isSdkReady()) TTAdSdk.start(null)
    waitFor("the ad SDK") { TTAdSdk.isSdkReady() }
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    home.get().findViewById<View>(tab).performClick()
    return home
}

/** The fragment on the pager's current page. */
internal fun HomeActivity.shownTab() =
    supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:${findViewById<ViewPager>(R.id.pager).currentItem}")
