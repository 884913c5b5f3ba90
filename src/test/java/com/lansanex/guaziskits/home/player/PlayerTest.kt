package com.lansanex.guaziskits.home.player

import ad.AdSdkHelper
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.HttpInit
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.charge.UserChargeDialog
import com.lansanex.guaziskits.player.pager.SkitPartViewHolder
import com.lansanex.guaziskits.view.player.CoverVideo
import com.cylatia.video.player.VideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ReplacementServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val server = ReplacementServer.shared
    private val backend = server.module<AppServer>()
    private val app = RuntimeEnvironment.getApplication() as Application

    /** The app's HTTP start, ad SDK start and device login (the server's state lasts across tests). */
    @Before
    fun signIn() {
        AppHelper.initCore(app)
        HttpInit().onAppReady(app)
        AdSdkHelper.init(app)
        // The SDK answers its start on the main looper; a start from an earlier test may have gone with its looper.
        if (!TTAdSdk.isSdkReady()) TTAdSdk.start(null)
        waitFor { TTAdSdk.isSdkReady() }
        if (!UserManager.isLoggedIn()) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "player-test-device")
            UserManager.scheduleLoginCheck(0)
            waitFor { UserManager.isLoggedIn() }
        }
        user.vipForever = false
        user.vipUntil = 0
    }

    private val user get() = backend.user(UserManager.getUserId())!!

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    private fun open(skitId: Int) = Robolectric.buildActivity(SkitViewPagerPlayerActivity::class.java,
        Intent(app, SkitViewPagerPlayerActivity::class.java).putExtra("skits_id", skitId)).setup()

    private fun video(player: SkitViewPagerPlayerActivity, position: Int): CoverVideo? =
        ((player.binding!!.viewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(position) as? SkitPartViewHolder)?.coverVideo

    /** The engine plays this part of the skit on the page at its position. */
    private fun playing(player: SkitViewPagerPlayerActivity, skitId: Int, part: Int): Boolean {
        val engine = GSYVideoManager.instance()
        return engine.isPlaying && engine.listener() === video(player, part - 1) &&
            (engine.player as IjkPlayerManager).url.endsWith("/media/$skitId/$part.mp4")
    }

    private fun goTo(player: SkitViewPagerPlayerActivity, part: Int) {
        player.binding!!.viewPager.setCurrentItem(part - 1, false)
    }

    /** The older player's engine on the part at this position of its list. */
    private fun olderEngine(player: SkitListPlayActivity, position: Int): VideoPlayer<*>? =
        player.binding!!.recyclerView.layoutManager?.findViewByPosition(position)
            ?.findViewById<ViewGroup>(R.id.videoViewRlRoot)?.getChildAt(0) as? VideoPlayer<*>

    /** The older player made again from its saved state, as after the process ended. */
    private fun restored(screen: ActivityController<SkitListPlayActivity>): SkitListPlayActivity {
        val state = Bundle().also { screen.saveInstanceState(it) }
        return Robolectric.buildActivity(SkitListPlayActivity::class.java, screen.get().intent).setup(state).get()
    }

    private fun historyCalls() = server.calls.filter { it.path == "/api/user_skits/history/add" }

    @Test
    fun freePartPlaysAndSwitchingRecordsHistory() {
        val before = historyCalls().size
        val player = open(101).get()
        waitFor { playing(player, 101, 1) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        goTo(player, 2)
        waitFor { playing(player, 101, 2) }
        // The part left is recorded with its progress (seconds); the new part with 0 as it starts.
        // The two go out together, so the server may get them in either order.
        waitFor { historyCalls().drop(before).any { it.int("part_no") == 2 && it.long("time") == 0L } }
        waitFor { historyCalls().drop(before).any { it.int("part_no") == 1 && it.long("time") >= 5 } }

        // The title bar's back also saves the progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        player.binding!!.titleBar.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(player.isFinishing)
        waitFor { historyCalls().drop(before).any { it.int("part_no") == 2 && it.long("time") >= 3 } }
    }

    @Test
    fun paidPartIsBoughtWithGold() {
        user.gold = 100
        val player = open(102).get()
        waitFor { playing(player, 102, 1) }
        goTo(player, 3)
        waitFor { playing(player, 102, 3) }
        assertEquals(80, user.gold)
        assertTrue(3 in user.unlocked.getValue(102))
    }

    @Test
    fun tooLittleGoldOffersTheUnlockWay() {
        user.gold = 0
        val player = open(104).get()
        waitFor { playing(player, 104, 1) }
        val wayDialog = { player.supportFragmentManager.fragments.filterIsInstance<ChoosePayOrAdDialog>().firstOrNull() }

        // The ad route: the reward unlocks the part (and the next), and the part plays.
        goTo(player, 6)
        waitFor { wayDialog()?.dialog?.isShowing == true }
        wayDialog()!!.requireView().findViewById<View>(R.id.account).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.VIDEO_MS))
        waitFor { player.supportFragmentManager.fragments.any { it is AdSeeAgainDialog } }
        assertEquals(setOf(6, 7), user.unlocked.getValue(104))
        val again = player.supportFragmentManager.fragments.filterIsInstance<AdSeeAgainDialog>().single()
        again.requireView().findViewById<View>(R.id.close).performClick()
        waitFor { playing(player, 104, 6) }
        assertEquals(0, user.gold)

        // The pay route opens the in-player charge panel (one at a time: one left open by an earlier test goes).
        UserChargeDialog.instance = null
        goTo(player, 8)
        waitFor { wayDialog()?.dialog?.isShowing == true }
        wayDialog()!!.requireView().findViewById<View>(R.id.pay_item_cover).performClick()
        waitFor { UserChargeDialog.instance?.get()?.dialog?.isShowing == true }
    }

    @Test
    fun choosingAPartInTheDialogJumpsToIt() {
        val player = open(105).get()
        waitFor { playing(player, 105, 1) }
        user.vipForever = true
        player.binding!!.choosePartText.performClick()
        val grid = { player.supportFragmentManager.fragments.filterIsInstance<NewChoosePartDialog>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.player_part_recycler_view) }
        waitFor { (grid()?.adapter?.itemCount ?: 0) == 6 }
        grid()!!.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        waitFor { playing(player, 105, 5) }
        assertEquals(4, player.binding!!.viewPager.currentItem)
    }

    @Test
    fun endOfTheLastPartOpensTheNextSkit() {
        user.vipForever = true
        val controller = open(103)
        val player = controller.get()
        waitFor { playing(player, 103, 1) }
        goTo(player, 8)
        waitFor { playing(player, 103, 8) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IjkPlayerManager.DEFAULT_DURATION_MS))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, next.component!!.className)
        assertEquals(104, next.getIntExtra("skits_id", -1))
        assertTrue(player.isFinishing)
    }

    /** Leaving the older player on a paid part of a followed skit offers update reminders; restored, that dialog closes. */
    @Test
    fun olderPlayerRestoredWithTheReminderOpenClosesIt() {
        user.vipForever = true
        user.subscriptions[64] = 0L
        user.history[64] = AppServer.Watch(2, 0, 0)
        val intent = Intent(app, SkitListPlayActivity::class.java).putExtra("playSkitId", 64).putExtra("playSkitName", "")
        val screen = Robolectric.buildActivity(SkitListPlayActivity::class.java, intent).setup()
        waitFor { olderEngine(screen.get(), 1)?.isPlaying == true }
        screen.get().onBackPressed()
        waitFor { screen.get().supportFragmentManager.fragments.any { it is RemindSkitDialog } }

        val restored = restored(screen)
        waitFor { restored.supportFragmentManager.fragments.none { it is RemindSkitDialog } }
    }

    /** The older player, started by an intent as daily sign-in does: it plays, and 选集 switches the part. */
    @Test
    fun olderPlayerPlaysAndChoosesAPart() {
        user.vipForever = true
        val screen = Robolectric.buildActivity(SkitListPlayActivity::class.java,
            Intent(app, SkitListPlayActivity::class.java).putExtra("playSkitId", 105).putExtra("playSkitName", "青梅竹马")
                .putExtra("playSkitImg", "")).setup()
        val player = screen.get()
        val engine = { position: Int -> olderEngine(player, position) }
        waitFor { engine(0)?.isPlaying == true }

        engine(0)!!.findViewById<View>(R.id.bottom_choose_part).performClick()
        val page = { player.supportFragmentManager.fragments.filterIsInstance<ChoosePartDialog>().firstOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<ChoosePartFragment>()?.firstOrNull()?.binding?.recyclerView }
        waitFor { (page()?.adapter?.itemCount ?: 0) == 6 }
        page()!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { engine(2)?.isPlaying == true }

        // Restored after the process ended with the sheet open, the screen comes back; the sheet, which
        // has lost its skit, closes.
        engine(2)!!.findViewById<View>(R.id.bottom_choose_part).performClick()
        waitFor { page() != null }
        val restored = restored(screen)
        waitFor { restored.supportFragmentManager.fragments.none { it is ChoosePartDialog } }
    }
}
