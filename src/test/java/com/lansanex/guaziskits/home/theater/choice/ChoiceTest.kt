/*
 * Drives the home screen's 精选 grid and the rank, newest and category lists under Robolectric
 * against the shared replacement server, checking which screens open and which requests go out.
 * Before each test the app's HTTP and ad set-up run and a device user signs in, but only when none
 * is signed in yet, because UserManager and the server outlive each test. Tests then build
 * activities, idle the main looper until adapters fill, and read started intents off the
 * application's shadow queue. Requests are checked as the slice of `server.calls` recorded after a
 * size taken just before the action under test.
 */
package com.lansanex.guaziskits.home.theater.choice

import ad.AdSdkHelper
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bootstrap.HttpInit
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.player.RecommendSkitDialog
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import com.lansanex.guaziskits.home.theater.BannerBean
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager
import home.theater.adapter.CategoryAdapter
import home.theater.adapter.RecommendSkitAdapter
import home.theater.adapter.TabCommonAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import route.GuaziskitsRoute
import server.AppServer
import server.ReplacementServer
import java.time.Duration

/** 精选 (the home screen's first tab) and the rank / newest / category lists, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ChoiceTest {
    /**
     * One server for every test in the JVM: its call log keeps growing, so each check drops the
     * calls recorded before its own marker.
     */
    private val server = ReplacementServer.shared
    private val backend = server.module<AppServer>()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        AppHelper.initCore(app)
        HttpInit().onAppReady(app)
        AdSdkHelper.init(app)
        // The ad SDK is started only if it isn't ready yet; repeating the start when it is ready
        // isn't needed.
        if (!TTAdSdk.isSdkReady()) TTAdSdk.start(null)
        waitFor { TTAdSdk.isSdkReady() }
        // Only the first test in the JVM logs in; later tests reuse that device user, since
        // UserManager keeps it across tests.
        if (!UserManager.isLoggedIn()) {
            // A fixed ANDROID_ID gives the device login the same identity on every run.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "choice-test-device")
            UserManager.scheduleLoginCheck(0)
            waitFor { UserManager.isLoggedIn() }
        }
    }

    /**
     * Up to 300 rounds, each moving the main looper's clock on 60 ms and then sleeping 10 ms of
     * real time so network threads can answer: about 18 s of looper time and 3 s of wall time
     * before it fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /**
     * For example, with `from` = 7 the seven earlier calls are skipped and only later calls to
     * `path` are kept.
     */
    private fun calls(path: String, from: Int) = server.calls.drop(from).filter { it.path == path }

    /** 精选 with its grid's first page shown; the activities it started so far are dropped. */
    private fun openHome(): Pair<HomeActivity, RecommendSkitAdapter> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val adapter = home.findViewById<RecyclerView>(R.id.listRecyclerView).adapter as RecommendSkitAdapter
        // The grid counts as shown once it holds 20 items, the first page.
        waitFor { adapter.data.size == 20 }
        // Clears what the start may have queued, such as the boot skit, so `next()` returns only
        // what the test's own taps open.
        shadowOf(app).clearNextStartedActivities()
        return home to adapter
    }

    /**
     * Pops the oldest queued intent; the caller must have started an activity first.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Robolectric only queues started intents, so the tab screen is built by hand from the intent
     * a tap produced.
     */
    private fun tab(intent: Intent) = Robolectric.buildActivity(TabCommonActivity::class.java, intent).setup().get()

    private fun scrollToEnd(list: RecyclerView) {
        // 100 000 px is more than any list here, so one scroll reaches the end and the list's
        // load-more can fire; the 300 ms idle lets it run.
        list.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun gridPagesOnScrollAndPullToRefreshStartsOver() {
        // Taken before home opens, so the first page's recommend request falls inside the slice.
        val start = server.calls.size
        val (home, adapter) = openHome()
        val list = home.findViewById<RecyclerView>(R.id.listRecyclerView)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val ids = backend.skits.map { it.id }
        assertEquals(ids.take(20), adapter.data.map { it.skits_id })
        // The click at adapter position 1 is expected to open the first skit, `ids[0]`.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val play = next()
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, play.component!!.className)
        assertEquals(ids[0], play.getIntExtra("skits_id", 0))
        assertEquals(2, play.getIntExtra("skits_from", 0))

        scrollToEnd(list)
        waitFor { adapter.data.size == 40 }
        assertEquals(ids.take(40), adapter.data.map { it.skits_id })
        // The recommend list pages by offset: an empty `index` for the first page, then "20" for
        // the second.
        assertEquals(listOf("", "20"), calls("/api/skits/recommend", start).map { it.query["index"] })

        val refreshed = server.calls.size
        list.scrollToPosition(0) // a pull to refresh starts at the top
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The refresh asks for the banners once more and replaces the grid with a new first page
        // of 20.
        home.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor { adapter.data.size == 20 }
        assertEquals(1, calls("/api/banner/list", refreshed).size)
        scrollToEnd(list)
        waitFor { adapter.data.size == 40 }
        // After the refresh, paging starts over from an empty `index`.
        assertEquals(listOf("", "20"), calls("/api/skits/recommend", refreshed).map { it.query["index"] })
    }

    @Test
    fun firstInstallOpensTheBootSkitOnce() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // On a first install, home opens the boot skit (101) by itself.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(101, next().getIntExtra("skits_id", 0))
        openHome()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Opening home a second time and waiting a further second starts nothing more.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun homeRestoredWithTheRecommendDialogOpenShowsOnlyTheNewOne() {
        val recommend = { home: HomeActivity ->
            home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<RecommendSkitDialog>() }
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor { recommend(screen.get()).isNotEmpty() }
        val state = Bundle().also { screen.saveInstanceState(it) }
        val asked = calls("/api/home/recommend/dialog", 0).size
        val restored = Robolectric.buildActivity(HomeActivity::class.java).setup(state).get()
        // The restored screen must ask the server again and show the answer.
        waitFor { calls("/api/home/recommend/dialog", 0).size > asked && recommend(restored).isNotEmpty() }
        // The extra second leaves time for a second dialog to appear; exactly one must be present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, recommend(restored).size)
    }

    @Test
    fun bannerJumpTypesOpenTheirScreens() {
        val (home, _) = openHome()
        val banner = home.findViewById<BannerViewPager<BannerBean>>(R.id.view_pager)
        waitFor { banner.data.size == 2 }
        // The banner's first child is its ViewPager2, whose first child is the RecyclerView that
        // holds the pages.
        val pages = (banner.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val play = next()
        assertEquals(SkitViewPagerPlayerActivity::class.java.name, play.component!!.className)
        assertEquals(101, play.getIntExtra("skits_id", 0))
        assertEquals(1, play.getIntExtra("skits_from", 0))

        // The next page comes after play_time (seconds).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After the 5 s idle the banner is expected on its second page.
        assertEquals(1, banner.currentItem)
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = next()
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertEquals(server.url + "/pages/activity", (web.getSerializableExtra("WEBKIT_PARAMS") as WebKitParam).url)
    }

    @Test
    fun rankShowsRankedItems() {
        val (home, _) = openHome()
        // Marker taken after home opens, so only the rank screen's requests are counted.
        val start = server.calls.size
        home.findViewById<View>(R.id.rankView).performClick()
        val rank = tab(next())
        assertEquals("排行榜", rank.findViewById<TextView>(R.id.scanTitle).text.toString())
        val list = rank.findViewById<RecyclerView>(R.id.scanRecyclerView)
        val adapter = list.adapter as TabCommonAdapter
        waitFor { adapter.data.isNotEmpty() }
        assertEquals((1..20).toList(), adapter.data.map { it.rank })
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Rank 1 is shown as "01", and the first row also shows its corner badge.
        assertEquals("01", first.findViewById<TextView>(R.id.rank_correct_tv).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.rank_corner).visibility)
        scrollToEnd(list)
        // Reaching the end of the list asks for no second page: the rank comes in one request.
        assertEquals(1, calls("/api/skits/rank", start).size)

        first.performClick()
        assertEquals(4, next().getIntExtra("skits_from", 0))
    }

    @Test
    fun newestPagesByLastIdWithoutRepeats() {
        val start = server.calls.size
        GuaziskitsRoute.navigate(app, "guaziskits://home_choice_newest")
        val newest = tab(next())
        val list = newest.findViewById<RecyclerView>(R.id.scanRecyclerView)
        val adapter = list.adapter as TabCommonAdapter
        waitFor { adapter.data.size == 20 }
        // Each pass must add items or `waitFor` fails; the loop ends when the adapter turns
        // load-more off.
        while (adapter.loadMoreEnabled) {
            val shown = adapter.data.size
            scrollToEnd(list)
            waitFor { adapter.data.size > shown }
        }
        val ids = backend.skits.map { it.id }.sortedDescending()
        assertEquals(ids, adapter.data.map { it.skits_id })
        scrollToEnd(list)
        // Paging uses `last_id`: 0 for the first page, then the ids of the 20th and 40th items,
        // newest first; the extra scroll after the last page adds no call.
        assertEquals(listOf(0, ids[19], ids[39]), calls("/api/skits/new", start).map { it.int("last_id") })
    }

    @Test
    fun categoryMoreOpensItsDetail() {
        GuaziskitsRoute.navigate(app, "guaziskits://home_choice_category")
        val categories = tab(next())
        val list = categories.findViewById<RecyclerView>(R.id.scanRecyclerView)
        val adapter = list.adapter as CategoryAdapter
        waitFor { adapter.data.isNotEmpty() }
        val tag = adapter.data[1]
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(tag.tag_name, row.findViewById<TextView>(R.id.category_title_text).text.toString())
        row.findViewById<View>(R.id.more_text).performClick()

        val detail = tab(next())
        assertEquals(tag.tag_name, detail.findViewById<TextView>(R.id.scanTitle).text.toString())
        val detailAdapter = detail.findViewById<RecyclerView>(R.id.scanRecyclerView).adapter as TabCommonAdapter
        waitFor { detailAdapter.data.isNotEmpty() }
        // The detail lists skits carrying the tag, highest id first, 20 to a page.
        val inTag = backend.skits.filter { tag.tag_id in it.tags }.map { it.id }.sortedDescending()
        assertEquals(inTag.take(20), detailAdapter.data.map { it.skits_id })
    }
}
