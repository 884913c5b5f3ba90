/*
 * Starts the daily sign-in activity from an explicit intent against the replacement server and
 * checks that it signs today in exactly once and links the last watched skit to the older player.
 * Each test logs in its own user with a WeChat code, so that user's sign days and history on the
 * server start empty. The server's call log, filtered by path and uid, counts the sign requests
 * made for that user. The server module and the application are read through getters on every
 * access.
 */
package com.lansanex.guaziskits.dailysign

import android.content.Intent
import app.bootstrap.HttpInit
import app.net.waitFor
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.LoginType
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.player.SkitListPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ReplacementServer
import java.time.LocalDate

/** The daily sign-in screen, started by an intent as Android would, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class DailySignTest {
    private val server = ReplacementServer.shared
    private val backend get() = server.module<AppServer>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHelper.initCore(app)
        HttpInit().onAppReady(app)
    }

    /** A user of its own, so the day's sign-in and the history are this test's. */
    private fun freshUser(code: String): AppServer.User {
        // The previous id lets the wait tell the new login apart from whoever was logged in
        // before.
        val before = UserManager.getUserId()
        UserManager.doLogin(LoginType.WeChat.ordinal, code)
        waitFor("a fresh user") { UserManager.getUserId() != before && UserManager.isLoggedIn() }
        return backend.user(UserManager.getUserId())!!
    }

    private fun start() = Robolectric.buildActivity(DailySignInAct::class.java,
        Intent(app, DailySignInAct::class.java)).setup()

    /** This user's sign-ins (a screen of an earlier test may still sign the user that is signed in). */
    private fun signCalls(user: AppServer.User) = server.calls.count { it.path == "/api/sign/do" && it.long("uid") == user.uid }

    @Test
    fun startSignsTodayOnceAndShowsTheStreak() {
        val user = freshUser("daily-sign-test")
        val first = start().get()
        // A 1 in daysContent2 is the streak after the first sign-in.
        waitFor("the streak") { first.binding!!.daysContent2.text.toString() == "1" }
        // The server recorded exactly one sign day, today's local date.
        assertEquals(listOf(LocalDate.now()), user.signDays)
        // The gold shown matches the server's gold after the sign-in.
        assertEquals("${user.gold}", first.binding!!.daysContent4.text.toString())
        assertEquals("第1天", first.binding!!.contentDayTime1.text.toString())

        // Sign calls made for this user so far; the second start must not add to them.
        val calls = signCalls(user)
        val second = start().get()
        waitFor("the sign info") { second.binding!!.daysContent2.text.toString() == "1" }
        Thread.sleep(500) // a sign that the second start sent would have reached the server by now
        assertEquals(calls, signCalls(user))
        assertEquals(1, user.signDays.size)
    }

    @Test
    fun lastWatchedItemOpensTheOlderPlayerOnThatSkit() {
        val user = freshUser("last-watch-test")
        val skit = backend.skits[2]
        // Written to the server before the screen loads, so its last-watched row shows this skit.
        user.history[skit.id] = AppServer.Watch(3, 0, System.currentTimeMillis())
        val screen = start().get()
        waitFor("the last watched row") { screen.binding!!.lastWatchNameTv1.text.toString() == skit.name }

        // The tap starts SkitListPlayActivity with the skit's id and name as extras; a missing
        // playSkitId would read as 0.
        screen.binding!!.lastWatchNameIv1.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(SkitListPlayActivity::class.java.name, intent.component!!.className)
        assertEquals(skit.id, intent.getIntExtra("playSkitId", 0))
        assertEquals(skit.name, intent.getStringExtra("playSkitName"))
        // The screen signs its user in too; that ends before the next test signs another user in.
        waitFor("its sign-in") { screen.binding!!.daysContent2.text.toString() == "1" }
    }
}
