package com.lansanex.guaziskits.home.mine

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.HttpInit
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import e.w.a.s.charge.GoldHistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ReplacementServer
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** 我的 and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    private val server = ReplacementServer.shared
    private val appServer get() = server.module<AppServer>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHelper.initCore(app)
        HttpInit().onAppReady(app)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The device's account, logged in the app's own way, with no records, subscriptions or history. */
    private fun login(): AppServer.User {
        if (!UserManager.isLoggedIn()) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "tabs-test-device")
            UserManager.scheduleLoginCheck(0)
            waitFor("login") { UserManager.isLoggedIn() }
        }
        return appServer.user(UserManager.getUserId())!!.apply {
            records.clear()
            subscriptions.clear()
            history.clear()
        }
    }

    private fun openRecords(title: String): HistoryActivity {
        HistoryActivity.start(app, title)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
    }

    @Test
    fun recordsPageByMonthAndShowTheEmptyState() {
        val user = login()
        val thisMonth = System.currentTimeMillis()
        val lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        repeat(12) { user.records.add(AppServer.Record(100 + it, "充值$it", 2, "", "", thisMonth - it)) }
        repeat(3) { user.records.add(AppServer.Record(10, "上月充值$it", 2, "", "", lastMonth + it)) }

        val gold = openRecords("金币记录")
        val list = gold.findViewById<RecyclerView>(R.id.mine_history_list)
        val adapter = list.adapter as GoldHistoryAdapter
        waitFor("first page") { adapter.data.size == 12 }
        assertEquals(View.GONE, gold.findViewById<View>(R.id.mine_history_empty).visibility)
        assertTrue("more months to load", adapter.loadMoreEnabled)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("充值0", firstRow.findViewById<TextView>(R.id.labelFour).text.toString())

        list.scrollBy(0, 10_000)
        waitFor("last month's page") { adapter.data.size == 15 }
        assertEquals("上月充值2", adapter.data[12].desc)
        assertFalse("the list has ended", adapter.loadMoreEnabled)
        val pages = server.calls.count { it.path == "/api/loosecoin/flowing" && it.query["search_type"] == "2" }
        list.scrollBy(0, -10_000)
        list.scrollBy(0, 10_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(pages, server.calls.count { it.path == "/api/loosecoin/flowing" && it.query["search_type"] == "2" })

        val spent = openRecords("消费记录")
        val empty = spent.findViewById<TextView>(R.id.mine_history_empty)
        waitFor("empty state") { empty.visibility == View.VISIBLE }
        assertEquals("您暂时还没有消费记录哦～", empty.text.toString())
        assertEquals(0x7f08011c, shadowOf(empty.compoundDrawables[1]).createdFromResId)
    }
}
