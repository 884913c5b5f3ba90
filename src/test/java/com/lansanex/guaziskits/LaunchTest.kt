/*
 * Drives the app's start flow from LauncherActivity. It covers consent leading to silent login and
 * home, refusal closing the app, and a brought-to-front launch finishing at once. It also covers a
 * returning user with a deep link and an update, the resident notice resuming a saved skit, a
 * failed device login followed by a retry, and the agreement link opening its page. Screens built
 * through kept or next are recorded so destroyScreens can destroy them last-first and restore the
 * crash handler saved at construction. Server state is shared, so tests compare against call marks
 * and restore the handlers and versions they change.
 */
package com.lansanex.guaziskits

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.common.AppConfig
import app.notify.resident.ResidentNotifier
import com.cylatia.appupdate.UpdateFragment
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.mine.MineFragment
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import com.lansanex.guaziskits.home.theater.choice.ChoiceFragment
import com.lansanex.guaziskits.login.SilentLoginActivity
import com.lansanex.guaziskits.webview.CommonWebActivity
import home.pager.HomePagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.ReplacementServer

/** From the launcher to the home screen and the web page, as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    // Up before consent: the app reads its host setting when the components get ready.
    private val server = ReplacementServer.shared
    private val app get() = RuntimeEnvironment.getApplication()

    private val screens = ArrayList<ActivityController<out Activity>>()

    // Consent readies Bugly and APM, which take over the process's crash handler; the JVM outlives this Application.
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Registers the controller for teardown and returns its activity.
     */
    private fun <T : Activity> kept(screen: ActivityController<T>): T = screen.also { screens.add(it) }.get()

    private fun launch(intent: Intent? = null) = kept(Robolectric.buildActivity(LauncherActivity::class.java, intent).setup())

    /**
     * Whatever screen from started is kept too, so teardown destroys it along with the rest.
     */
    private fun next(from: Activity) = kept(nextScreen(from))

    /** As the system does for finished screens: their login watchers and receivers go. */
    @After
    fun destroyScreens() {
        screens.reversed().forEach { it.destroy() }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    /**
     * Looks up the pager index of a fragment class through the adapter, matching by the class's
     * full name.
     */
    private fun pageOf(home: HomeActivity, fragment: Class<*>) =
        (home.binding!!.pager.adapter as HomePagerAdapter).getFragmentIndex(fragment.name)

    @Test
    fun consentReadiesTheAppAndTheFirstRunLogsInSilentlyThenShows精选() {
        val launcher = launch()
        // The mark ensures that only a login call made after consent counts.
        val calls = server.calls.size
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        assertTrue(AppConfig.isPrivacyEnabled())
        // A first run must pass through SilentLoginActivity before home.
        val silent = next(launcher)
        assertTrue(silent is SilentLoginActivity)
        val home = next(silent) as HomeActivity
        assertTrue(UserManager.isLoggedIn())
        assertTrue(server.calls.drop(calls).any { it.path == "/api/v2/user/app/login" })
        // Home must open on the rb_home tab and the ChoiceFragment page.
        assertEquals(R.id.rb_home, home.binding!!.tabLayout.checkId)
        assertEquals(pageOf(home, ChoiceFragment::class.java), home.binding!!.pager.currentItem)
    }

    @Test
    fun refusingThePrivacyDialogClosesTheApp() {
        val launcher = launch()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_cancel).performClick()
        assertTrue(launcher.isFinishing)
        assertFalse(AppConfig.isPrivacyEnabled())
        // Even after advancing 7000, the refused launcher must not have started any screen.
        advance(7000)
        assertNull(shadowOf(launcher).nextStartedActivity)
    }

    @Test
    fun aLaunchThatOnlyBringsTheTaskForwardClosesTheLauncher() {
        // A launch flagged as bringing an existing task forward must finish the launcher without
        // showing the dialog.
        val launcher = launch(Intent(app, LauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
        assertTrue(launcher.isFinishing)
        assertNull("no privacy dialog", ShadowDialog.getLatestDialog())
    }

    @Test
    fun aReturningUserGoesStraightHomeWhichOffersTheUpdateAndTheLinkSelectsItsTab() {
        // Granted consent plus a saved login time make this a returning user, so the launcher goes
        // to home without the dialog.
        AppConfig.grantPrivacy()
        AppConfig.saveLoginTime()
        // The update offer depends on this version, and the finally block resets it for later
        // tests.
        server.module<AppServer>().latestVersion = "9.9.9"
        try {
            val launcher = launch(Intent(app, LauncherActivity::class.java).setData(Uri.parse("guaziskits://home?tab=3")))
            assertNull("no privacy dialog", ShadowDialog.getLatestDialog())
            // The controller is added to screens directly, not through kept, because newIntent
            // below needs the controller itself.
            val home = nextScreen(launcher).also { screens.add(it) }
            val shell = home.get() as HomeActivity
            val end = System.currentTimeMillis() + 10_000
            // The loop polls until an UpdateFragment is attached, with a 10 s real-time limit.
            while (shell.supportFragmentManager.fragments.none { it is UpdateFragment }) {
                check(System.currentTimeMillis() < end) { "no update prompt" }
                advance(100)
            }
            // The route asks for the home screen again; as singleTask it gets the intent.
            val routed = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.component!!.className == HomeActivity::class.java.name }
            // tab=3 from the link must arrive as the intent's tab extra.
            assertEquals(3, routed.getIntExtra("tab", 0))
            // Delivers the routed intent to the existing shell, which must then switch to rb_mine
            // and the MineFragment page.
            home.newIntent(routed)
            assertEquals(R.id.rb_mine, shell.binding!!.tabLayout.checkId)
            assertEquals(pageOf(shell, MineFragment::class.java), shell.binding!!.pager.currentItem)
        } finally {
            server.module<AppServer>().latestVersion = null
        }
    }

    @Test
    fun theResidentNoticeContinuesTheSavedSkitFromHome() {
        // skits[2] is the third skit in the server's data; its id and name are saved as the skit
        // to continue.
        val skit = server.module<AppServer>().skits[2]
        AppConfig.saveContinueSkit(skit.id, skit.name, "", 3)
        kept(Robolectric.buildActivity(HomeActivity::class.java).setup())
        // send() fires the notice's content PendingIntent just as a tap would.
        ResidentNotifier.buildNotification(app).contentIntent.send()
        advance(200)
        val play = generateSequence { shadowOf(app).nextStartedActivity }.first {
            // Requiring skits_start_from 1 picks this start out of any others in the queue.
            it.component!!.className == SkitViewPagerPlayerActivity::class.java.name && it.getIntExtra("skits_start_from", 0) == 1
        }
        assertEquals(skit.id, play.getIntExtra("skits_id", 0))
    }

    @Test
    fun aFailedDeviceLoginShowsTheErrorViewAndRetryLogsIn() {
        val path = "/api/v2/user/app/login"
        // The real login handler is saved so it can be put back even if the wait below fails.
        val login = server.handler(path)!!
        // Until the handler is restored, every login call fails with code 5001 and message busy.
        server.route(path) { ReplacementServer.fail(5001, "busy") }
        val silent = kept(Robolectric.buildActivity(SilentLoginActivity::class.java).setup())
        val screen = silent.binding!!
        try {
            val end = System.currentTimeMillis() + 10_000
            while (screen.errorView.visibility != View.VISIBLE) {
                check(System.currentTimeMillis() < end) { "no error view" }
                advance(100)
            }
        } finally {
            // The handler is restored before the retry, so the retry below logs in for real.
            server.route(path, login)
        }
        assertEquals(View.GONE, screen.progressBar.visibility)
        // The error view must show the server's code, 5001, in its text.
        assertTrue(screen.errorView.binding.tvErrorCode.text.contains("5001"))

        // Clicking the error view retries: the progress bar shows again and the next screen must
        // be home.
        screen.errorView.performClick()
        assertEquals(View.VISIBLE, screen.progressBar.visibility)
        assertTrue(next(silent) is HomeActivity)
    }

    @Test
    fun theAgreementLinkOpensItsWebPage() {
        val launcher = launch()
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content_txt)
        val text = content.text as Spanned
        // Clicks the first clickable span in the dialog text, which must open the agreement page.
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(content)
        val web = next(launcher) as CommonWebActivity
        // The web view must have loaded user_secret_url, and its title must show in the status
        // text.
        assertEquals(app.getString(R.string.user_secret_url), shadowOf(web.binding!!.webView).lastLoadedUrl)
        assertEquals("用户服务协议", web.binding!!.statusText.text.toString())
    }
}
