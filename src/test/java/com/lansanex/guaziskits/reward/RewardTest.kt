/*
 * Robolectric tests of the reward task page. Each test hosts RewardFragment in a bare
 * FragmentActivity through showTasks, forces a layout of its task list, and reads what the rows
 * show by walking the view tree with texts. The first test checks that the seven task titles
 * appear, and that each appears only once after a rebind. It then records a skit to continue
 * through AppConfig, clicks the second "去完成" button, and expects an intent for
 * SkitViewPagerPlayerActivity carrying that skit's id and name. The second test makes the same
 * click with nothing recorded and expects no activity to start.
 */
package com.lansanex.guaziskits.reward

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reward task page, which nothing in the app hosts: shown in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class RewardTest {

    /**
     * Collects, depth first and in child order, the text of every TextView under the view, buttons
     * included since Button extends TextView; views that are neither a TextView nor a ViewGroup
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Shows the task page in a plain activity and lays out its list. */
    private fun showTasks(): Pair<FragmentActivity, RecyclerView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RewardFragment()
        // commitNow runs the transaction synchronously, so the fragment is added and has its view
        // before the next line reads binding.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.binding!!.rewardGoldRv
        // An explicit measure and layout makes the adapter bind rows before their texts are read.
        // The raw numbers act as MeasureSpecs with mode UNSPECIFIED, because the mode bits of 1080
        // and 1920 are zero, so the list is measured without a bound; layout then gives it a 1080
        // by 1920 frame.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return host to list
    }

    @Test
    fun tasksShowAndTheWatchTaskOpensTheContinueWatchingSkit() {
        val (host, list) = showTasks()
        val shown = texts(list)
        // Each title doubles as the failure message, so a missing task is named in the report.
        listOf("每日签到", "看3部剧10分钟以上", "邀请好友3位", "分享好剧", "添加到我的小程序", "授权手机号", "添加企业微信")
            .forEach { assertTrue(it, it in shown) }
        // Rebinding keeps one row per task.
        list.adapter!!.notifyDataSetChanged()
        // The notified adapter rebinds only on the next layout pass, so the list is measured and
        // laid out again before it is counted.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // A rebind that appended rows instead of replacing them would give 2 here.
        assertEquals(1, texts(list).count { it == "每日签到" })

        // The player records the skit to continue; the watch task (type 1) opens it.
        AppConfig.saveContinueSkit(3, "继续看的剧", "", 2)
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains "去完成", in view-tree order.
        // Index 1 takes the second such button, which the test treats as the watch task's, the
        // second title listed above.
        val todo = ArrayList<View>().also { list.findViewsWithText(it, "去完成", View.FIND_VIEWS_WITH_TEXT) }
        todo[1].performClick()
        // nextStartedActivity takes the next intent the host started, or null if it started none.
        val play = shadowOf(host).nextStartedActivity
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, play.component!!.className)
        assertEquals(3, play.getIntExtra("skits_id", -1))
        assertEquals("继续看的剧", play.getStringExtra("skits_name"))
    }

    @Test
    fun theWatchTaskOpensNothingBeforeAnySkitWasWatched() {
        val (host, list) = showTasks()
        val todo = ArrayList<View>().also { list.findViewsWithText(it, "去完成", View.FIND_VIEWS_WITH_TEXT) }
        todo[1].performClick()
        // With no skit recorded, the same click must start nothing, so the shadow has no started
        // intent to give.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
