package app.push

import account.data.PushCallback
import account.data.PushFacade
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import app.common.AppConfig
import app.common.NameRegistry
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import com.lansanex.guaziskits.push.PushReceiverActivity
import com.lansanex.guaziskits.push.ResidentService
import android.os.Looper
import android.view.View
import app.net.waitFor
import com.lansanex.guaziskits.LauncherActivity
import com.lansanex.guaziskits.LoginType
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.PushServer
import server.ReplacementServer
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val server = ReplacementServer.shared
    private val app get() = RuntimeEnvironment.getApplication()

    private val screens = ArrayList<ActivityController<out Activity>>()

    // Consent readies Bugly and APM, which take over the process's crash handler; the JVM outlives this Application.
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    private fun <T : Activity> kept(screen: ActivityController<T>): T = screen.also { screens.add(it) }.get()

    /**
     * As the system does for finished screens: their receivers go (tests share the JVM). The login watcher the start
     * gave UserManager, which outlives this Application, goes too: it would answer later tests' logins.
     */
    @After
    fun destroyScreens() {
        screens.reversed().forEach { it.destroy() }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        val watchers = UserManager::class.java.getDeclaredField("loginWatchers").apply { isAccessible = true }
        (watchers.get(UserManager) as MutableCollection<*>).clear()
    }

    /** The user's first start: the launcher's privacy dialog, agreed, readies the app's components. */
    private fun startApp() {
        kept(Robolectric.buildActivity(LauncherActivity::class.java).setup())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A fresh user (what it watches must not reach later tests' users). */
    private fun signIn(): Long {
        val before = UserManager.getUserId()
        UserManager.doLogin(LoginType.WeChat.ordinal, "push-test-" + UUID.randomUUID())
        waitFor("a fresh user") { UserManager.getUserId() != before && UserManager.isLoggedIn() }
        return UserManager.getUserId()
    }

    /**
     * The user is gone once another (or none) is signed in: a request still under way when the server ends the session
     * is answered 997, and the app then signs the device in at once, so the signed-out moment may pass unseen.
     */
    private fun signOut() {
        val uid = UserManager.getUserId()
        UserManager.logout()
        waitFor("the logout") { UserManager.getUserId() != uid }
    }

    @Test
    fun loginRegistersEachVendorTokenWithThePushServerAndLogoutRemovesThem() {
        startApp()
        val channels = app.getSystemService(NotificationManager::class.java)
        assertEquals("guaziskits_group_id", channels.getNotificationChannel("pre84").group)
        val uid = signIn()
        val pushServer = server.module<PushServer>()
        waitFor("three vendor tokens") { pushServer.tokens(uid).size == 3 }
        assertEquals(MiPushClient.getRegId(app), pushServer.tokens(uid)[3])
        assertEquals(PushClient.getInstance(app).regId, pushServer.tokens(uid)[10])

        signOut()
        waitFor("the tokens to go") { pushServer.tokens(uid).isEmpty() }
    }

    /**
     * The screens that action opens, as "class skits_id link" (a screen opened twice counts once: the facade outlives
     * the Application, so earlier tests' starts may have left their click router in it).
     */
    private fun opened(action: () -> Unit): Set<String> {
        shadowOf(app).clearNextStartedActivities()
        action()
        shadowOf(Looper.getMainLooper()).idle()
        return generateSequence { shadowOf(app).nextStartedActivity }.map {
            "${it.component!!.className.substringAfterLast('.')} ${it.getIntExtra("skits_id", -1)} ${it.dataString ?: ""}".trim()
        }.toSet()
    }

    @Test
    fun tappedSkitLinkOpensThePlayerWhenHomeRunsAndRelaunchesTheAppWhenNot() {
        startApp()
        val link = "guaziskits://skits_play?skits_id=102"
        val player = setOf("SkitViewPagerPlayerActivity 102")
        // The first-install skit has played (else home opens it when its request comes back, amid the taps below).
        AppConfig.enableAutoPlaySkit()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(player, opened { MiPushClient.deliverNotificationClicked(app, JSONObject().put("link", link).toString()) })
        // A message without a link, or not JSON, routes nothing.
        assertEquals(emptySet<String>(), opened {
            MiPushClient.deliverNotificationClicked(app, JSONObject().put("title", "新剧").toString())
            MiPushClient.deliverNotificationClicked(app, link)
        })
        // A link tapped in a notification the vendor shows itself comes through PushReceiverActivity.
        assertEquals(player, opened {
            val relay = kept(Robolectric.buildActivity(PushReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup())
            assertTrue(relay.isFinishing)
        })

        home.pause().stop().destroy()
        // Robolectric never destroys the activities of earlier tests in this process: take theirs out too.
        while (NameRegistry.isRegistered(HomeActivity::class.java.simpleName)) {
            NameRegistry.unregister(HomeActivity::class.java.simpleName)
        }
        assertEquals(setOf("LauncherActivity -1 $link"), opened {
            PushClient.getInstance(app).deliverNotificationClicked("title", "content", JSONObject().put("link", link).toString())
        })
    }

    @Test
    fun playingShowsTheResidentNotificationWhichRefreshesAndClosesFromItsButton() {
        startApp()
        signIn()
        kept(Robolectric.buildActivity(HomeActivity::class.java).setup())
        kept(Robolectric.buildActivity(SkitViewPagerPlayerActivity::class.java,
            Intent(app, SkitViewPagerPlayerActivity::class.java).putExtra("skits_id", 101)).setup())
        waitFor("the resident service") { shadowOf(app).peekNextStartedService() != null }
        val start = shadowOf(app).nextStartedService
        assertEquals(ResidentService::class.java.name, start.component!!.className)
        Robolectric.buildService(ResidentService::class.java, start).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun shown(id: Int) = notifications.getNotification(310823).contentView.apply(app, FrameLayout(app))
            .findViewById<TextView>(id).text.toString()
        assertEquals("归来之王", shown(R.id.tv_title))
        assertEquals("观看至第1集", shown(R.id.tv_episode_number))
        assertEquals("刚刚", shown(R.id.tv_timestamp))
        val first = notifications.getNotification(310823)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(first !== notifications.getNotification(310823))

        val view = notifications.getNotification(310823).contentView.apply(app, FrameLayout(app))
        view.findViewById<View>(R.id.img_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, notifications.getNotification(310823))
        assertEquals(ResidentService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        signOut()
    }

    @Test
    fun passThroughWithRepeatedTaskIdIsHandledOnce() {
        val handled = mutableListOf<String>()
        val callback = object : PushCallback {
            override fun onPassThrough(context: Context, channelType: Int, json: JSONObject) {
                handled += "$channelType:${json.optString("taskid")}"
            }

            override fun onNotificationLink(context: Context, channelType: Int, link: String) = Unit
        }
        PushFacade.getInstance().addCallback(callback)
        try {
            val first = UUID.randomUUID().toString()
            val second = UUID.randomUUID().toString()
            MiPushClient.deliverPassThrough(app, """{"taskid":"$first","type":"1"}""")
            MiPushClient.deliverPassThrough(app, """{"taskid":"$first","type":"1"}""")
            PushClient.getInstance(app).deliverTransmission("""{"taskid":"$first","type":"1"}""")
            PushClient.getInstance(app).deliverTransmission("""{"taskid":"$second","type":"1"}""")
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("3:$first", "10:$second"), handled)
        } finally {
            PushFacade.getInstance().getCallbacks().remove(callback)
        }
    }
}
