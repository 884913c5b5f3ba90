/*
 * Tests the 追剧 tab of the home screen and the LookDramaActivity history page against the
 * replacement server. Each test seeds the server's user with subscriptions or watch history and
 * opens the screen. It waits for the adapters to fill from the server, then scrolls and taps,
 * checking both the rows shown and the server's state. Pages hold ten items, so twelve seeded
 * entries load in two pages. Entries come newest first by their seeded times.
 */
package com.lansanex.guaziskits.home.keepdrama

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.net.waitFor
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.loggedInUser
import com.lansanex.guaziskits.home.openHome
import com.lansanex.guaziskits.home.shownTab
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import com.lansanex.guaziskits.home.theater.choice.ChoiceFragment
import e.w.a.s.drama.DramaHistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.ReplacementServer

/** 追剧: the tab inside the home screen and the history page it opens, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class KeepDramaTest {

    private val server = ReplacementServer.shared
    private val appServer get() = server.module<AppServer>()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The home screen with 追剧 tapped. */
    private fun openTab(): Pair<ActivityController<HomeActivity>, KeepDramaFragment> {
        // rb_treasure is the 追剧 tab's button; the cast fails if the pager shows another fragment.
        val home = openHome(R.id.rb_treasure)
        return home to home.get().shownTab() as KeepDramaFragment
    }

    private fun startedPlayerSkit(): Int {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, intent.component!!.className)
        // Reads -1 when the intent carries no skits_id, which then fails the caller's comparison.
        return intent.getIntExtra("skits_id", -1)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the default one leaves the list less than one row
    fun subscriptionsPageAndCancellingRemovesTheRightRow() {
        val user = loggedInUser()
        val skits = appServer.skits.take(12)
        // Values fall from 1,000,000 for the first skit to 999,989 for the twelfth, so the list is
        // expected in skits order.
        skits.forEachIndexed { i, s -> user.subscriptions[s.id] = 1_000_000L - i }
        val (home, tab) = openTab()
        val list = tab.binding!!.subscriptionList
        val adapter = list.adapter as MyDramaAdapter
        waitFor("first page") { adapter.data.size == 10 }
        assertEquals(View.GONE, tab.binding!!.subscriptionEmptyBar.root.visibility)
        // A scroll far past the end reaches the list's bottom and triggers loading the second
        // page.
        list.scrollBy(0, 10_000)
        waitFor("second page") { adapter.data.size == 12 }
        assertEquals(skits.map { it.id }, adapter.data.map { it.id })
        assertFalse("the list has ended", adapter.loadMoreEnabled)

        // Back to the top, so that position 0 has a view holder.
        list.scrollBy(0, -10_000)
        fun cancelFirstRow() {
            // iv_cancel opens a confirmation dialog, and its second text button confirms.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_cancel).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_pair_second_text).performClick()
        }
        cancelFirstRow()
        waitFor("first cancel") { adapter.data.size == 11 }
        // The row that moved up was bound at index 1; the cancel must still remove it, not its neighbour.
        cancelFirstRow()
        waitFor("second cancel") { adapter.data.size == 10 }
        assertEquals(skits.drop(2).map { it.id }, adapter.data.map { it.id })
        // The server's subscriptions match the list, with the first two skits removed.
        assertEquals(skits.drop(2).map { it.id }.toSet(), user.subscriptions.keys)

        // Back on the tab after following more: the first page is no longer the last, so paging is on again.
        appServer.skits.drop(12).take(3).forEachIndexed { i, s -> user.subscriptions[s.id] = 2_000_000L - i }
        // Pause and resume make the tab reload its first page.
        home.pause().resume()
        waitFor("the refreshed first page") { adapter.data.size == 10 && adapter.data[0].id == appServer.skits[12].id }
        assertTrue(adapter.loadMoreEnabled)
    }

    @Test
    fun historyCardsOpenThePlayerAndTheEmptyBarsLeadTo精选() {
        loggedInUser()
        val (controller, empty) = openTab()
        val home = controller.get()
        waitFor("empty bars") { empty.binding!!.historyTitleBar.root.visibility == View.VISIBLE &&
            empty.binding!!.subscriptionEmptyBar.root.visibility == View.VISIBLE }
        // tv_more on the empty subscriptions bar switches the pager to 精选.
        empty.binding!!.subscriptionEmptyBar.root.findViewById<TextView>(R.id.tv_more).performClick()
        assertTrue(home.shownTab() is ChoiceFragment)

        // Called again for the same user after the empty-state part; it returns it with empty
        // history before new history is seeded.
        val user = loggedInUser()
        val watched = appServer.skits.take(4)
        // The first Watch value drives the episode label: watched[2] gets 2 + 2 = 4, shown as 第4集
        // below.
        watched.forEachIndexed { i, s -> user.history[s.id] = AppServer.Watch(i + 2, 0, 1_000_000L + i) }
        val (_, tab) = openTab()
        val b = tab.binding!!
        waitFor("history cards") { b.historyCard3.root.visibility == View.VISIBLE }
        // The history title bar is hidden once cards are showing.
        assertEquals(View.GONE, b.historyTitleBar.root.visibility)
        waitFor("the banner ad") { b.bannerContainer.visibility == View.VISIBLE && b.bannerContainer.childCount == 1 }
        assertEquals(watched[2].name, b.historyCard2.root.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals("第4集", b.historyCard2.root.findViewById<TextView>(R.id.episode_tag).text.toString())
        b.historyCard2.root.performClick()
        assertEquals(watched[2].id, startedPlayerSkit())

        // lookDramaButton opens the full history page.
        b.lookDramaButton.performClick()
        assertEquals(LookDramaActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun historyPagePagesTogglesSubscriptionsAndOpensThePlayer() {
        val user = loggedInUser()
        val watched = appServer.skits.take(12)
        // Falling times make watched[0] the newest, so the page lists the skits in watched order.
        watched.forEachIndexed { i, s -> user.history[s.id] = AppServer.Watch(1, 0, 1_000_000L - i) }
        // Only watched[1] starts out subscribed.
        user.subscriptions[watched[1].id] = 1L
        val page = Robolectric.buildActivity(LookDramaActivity::class.java).setup().get()
        val list = page.binding!!.itemList
        val adapter = list.adapter as DramaHistoryAdapter
        waitFor("first page") { adapter.data.size == 10 }
        // The scroll reaches past twelve rows, so the second page loads.
        list.scrollBy(0, 100_000)
        waitFor("second page") { adapter.data.size == 12 }
        assertEquals(watched.map { it.id }, adapter.data.map { it.id })
        list.scrollBy(0, -100_000)

        fun label(row: Int) = list.findViewHolderForAdapterPosition(row)?.itemView
            ?.findViewById<TextView>(R.id.drama_subscription_item_subscription_text)?.text?.toString()
        fun toggle(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView
            .findViewById<View>(R.id.drama_subscription_item_subscription_layout).performClick()
        // The unsubscribed first row reads 追剧 and the subscribed second row reads 已追剧.
        assertEquals("追剧" to "已追剧", label(0) to label(1))
        toggle(0)
        waitFor("subscribed") { label(0) == "已追剧" }
        toggle(1)
        waitFor("unsubscribed") { label(1) == "追剧" }
        // Both toggles reached the server: only watched[0] remains subscribed.
        assertEquals(setOf(watched[0].id), user.subscriptions.keys)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(watched[1].id, startedPlayerSkit())
    }
}
