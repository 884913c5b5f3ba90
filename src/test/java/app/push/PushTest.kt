package app.push

import account.data.PushCallback
import account.data.PushFacade
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import app.common.NameRegistry
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import com.lansanex.guaziskits.push.PushReceiverActivity
import com.lansanex.guaziskits.push.ResidentService
import android.os.Looper
import android.view.View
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

    /** UserManager outlives this test's Application (tests share the JVM): the login watcher the start added goes with it. */
    @After
    fun dropLoginWatchers() {
        val watchers = UserManager::class.java.getDeclaredField("loginWatchers").apply { isAccessible = true }
        (watchers.get(UserManager) as MutableCollection<*>).clear()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The user's first start: the launcher's privacy dialog, agreed, readies the app's components. */
    private fun startApp() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginRegistersEachVendorTokenWithThePushServerAndLogoutRemovesThem() {
        startApp()
        val channels = app.getSystemService(NotificationManager::class.java)
        assertEquals("guaziskits_group_id", channels.getNotificationChannel("pre84").group)
        val before = UserManager.getUserId()
        UserManager.doLogin(LoginType.WeChat.ordinal, "push-test-" + UUID.randomUUID())
        waitFor("a fresh user") { UserManager.getUserId() != before && UserManager.isLoggedIn() }
        val uid = UserManager.getUserId()
        val pushServer = server.module<PushServer>()
        waitFor("three vendor tokens") { pushServer.tokens(uid).size == 3 }
        assertEquals(MiPushClient.getRegId(app), pushServer.tokens(uid)[3])
        assertEquals(PushClient.getInstance(app).regId, pushServer.tokens(uid)[10])

        UserManager.logout()
        waitFor("the tokens to go") { pushServer.tokens(uid).isEmpty() }
    }

    /** The activities that action starts (the ones started before it are dropped). */
    private fun started(action: () -> Unit): List<Intent> {
        while (shadowOf(app).nextStartedActivity != null) continue
        action()
        shadowOf(Looper.getMainLooper()).idle()
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    @Test
    fun tappedSkitLinkOpensThePlayerWhenHomeRunsAndRelaunchesTheAppWhenNot() {
        startApp()
        val link = "guaziskits://skits_play?skits_id=102"
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val player = started { MiPushClient.deliverNotificationClicked(app, JSONObject().put("link", link).toString()) }.single()
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(102, player.getIntExtra("skits_id", -1))

        // A message without a link, or not JSON, routes nothing.
        assertEquals(emptyList<Intent>(), started {
            MiPushClient.deliverNotificationClicked(app, JSONObject().put("title", "新剧").toString())
            MiPushClient.deliverNotificationClicked(app, link)
        })

        // A link tapped in a notification the vendor shows itself comes through PushReceiverActivity.
        val relayed = started {
            val relay = Robolectric.buildActivity(PushReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
            assertTrue(relay.get().isFinishing)
        }
        assertEquals(102, relayed.single().getIntExtra("skits_id", -1))

        home.pause().stop().destroy()
        // Robolectric never destroys the activities of earlier tests in this process: take theirs out too.
        while (NameRegistry.isRegistered(HomeActivity::class.java.simpleName)) {
            NameRegistry.unregister(HomeActivity::class.java.simpleName)
        }
        val relaunch = started {
            PushClient.getInstance(app).deliverNotificationClicked("title", "content", JSONObject().put("link", link).toString())
        }.single()
        assertEquals(LauncherActivity::class.java.name, relaunch.component!!.className)
        assertEquals(link, relaunch.dataString)
    }

    @Test
    fun playingShowsTheResidentNotificationWhoseActionsContinueAndClose() {
        startApp()
        if (!UserManager.isLoggedIn()) {
            UserManager.doLogin(LoginType.WeChat.ordinal, "push-test-" + UUID.randomUUID())
            waitFor("a user") { UserManager.isLoggedIn() }
        }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        Robolectric.buildActivity(SkitViewPagerPlayerActivity::class.java,
            Intent(app, SkitViewPagerPlayerActivity::class.java).putExtra("skits_id", 101)).setup()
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

        val next = started { notifications.getNotification(310823).contentIntent.send() }.single()
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, next.component!!.className)
        assertEquals(101, next.getIntExtra("skits_id", -1))

        val view = notifications.getNotification(310823).contentView.apply(app, FrameLayout(app))
        view.findViewById<View>(R.id.img_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, notifications.getNotification(310823))
        assertEquals(ResidentService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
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
