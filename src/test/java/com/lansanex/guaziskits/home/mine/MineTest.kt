/*
 * Tests the 我的 tab and the screens it opens: gold and spending records, the charge and VIP
 * entries, About with its update check, and unregistering. It runs against the replacement server.
 * Each test seeds the server's user and opens each screen through the app's own starters, so the
 * intents carry the app's extras. It then waits for the server's answers while the main looper is
 * pumped. AppServer holds users, records and the latest version. MediaServer serves the update APK
 * and can corrupt it. The call log counts requests by path and query. Settings changed on the
 * server are reset in a finally block, so later tests see the defaults.
 */
package com.lansanex.guaziskits.home.mine

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.PushInit
import app.update.UpdateFileUtils
import app.net.waitFor
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.LoginType
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.loggedInUser
import com.lansanex.guaziskits.home.openHome
import com.lansanex.guaziskits.home.shownTab
import com.lansanex.guaziskits.home.mine.dialog.CustomerServiceQRCodeDialog
import com.lansanex.guaziskits.login.BindPhoneActivity
import com.lansanex.guaziskits.view.dialog.InkeDialogTwoButton
import e.w.a.s.charge.GoldHistoryAdapter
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.MediaServer
import server.ReplacementServer
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** 我的 and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    private val server = ReplacementServer.shared
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openRecords(title: String): HistoryActivity {
        // start puts its intent on the application's queue; the intent is taken off and used to
        // build the activity, so the title extra is the one the app sets.
        HistoryActivity.start(app, title)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
    }

    @Test
    fun recordsPageByMonthAndShowTheEmptyState() {
        val user = loggedInUser()
        val thisMonth = System.currentTimeMillis()
        // Midnight on the first day of the previous month in the system zone, in epoch
        // milliseconds.
        val lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Twelve records this month, one millisecond apart, with amounts 100 to 111; 充值0 is the
        // newest.
        repeat(12) { user.records.add(AppServer.Record(100 + it, "充值$it", 2, "", "", thisMonth - it)) }
        // Three records from last month, which belong on the next page.
        repeat(3) { user.records.add(AppServer.Record(10, "上月充值$it", 2, "", "", lastMonth + it)) }

        val gold = openRecords("金币记录")
        val list = gold.findViewById<RecyclerView>(R.id.mine_history_list)
        val adapter = list.adapter as GoldHistoryAdapter
        // The first page holds this month's twelve rows, and loading stays enabled because older
        // months remain.
        waitFor("first page") { adapter.data.size == 12 }
        assertEquals(View.GONE, gold.findViewById<View>(R.id.mine_history_empty).visibility)
        assertTrue("more months to load", adapter.loadMoreEnabled)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("充值0", firstRow.findViewById<TextView>(R.id.labelFour).text.toString())

        list.scrollBy(0, 10_000)
        // The next page adds last month's three, 15 rows in all; adapter.data[12] is 上月充值2, so
        // within a month the latest record comes first.
        waitFor("last month's page") { adapter.data.size == 15 }
        assertEquals("上月充值2", adapter.data[12].desc)
        assertFalse("the list has ended", adapter.loadMoreEnabled)
        // Requests this page has made so far; scrolling to the end again after the list has ended
        // must send no more.
        val pages = server.calls.count { it.path == "/api/loosecoin/flowing" && it.query["search_type"] == "2" }
        list.scrollBy(0, -10_000)
        list.scrollBy(0, 10_000)
        // Half a second of app time for any page load that the scroll would have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(pages, server.calls.count { it.path == "/api/loosecoin/flowing" && it.query["search_type"] == "2" })

        val spent = openRecords("消费记录")
        val empty = spent.findViewById<TextView>(R.id.mine_history_empty)
        waitFor("empty state") { empty.visibility == View.VISIBLE }
        // compoundDrawables[1] below is the top drawable, and its resource id is compared.
        assertEquals("您暂时还没有消费记录哦～", empty.text.toString())
        assertEquals(0x7f08011c, shadowOf(empty.compoundDrawables[1]).createdFromResId)
    }

    /**
     * Reads the text from the app's toast layout; null when no toast has been shown or its view
     * has no toast_text.
     */
    private fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The home screen with 我的 tapped. */
    private fun openMine(): Pair<ActivityController<HomeActivity>, MineFragment> =
        openHome(R.id.rb_mine).let { it to it.get().shownTab() as MineFragment }

    /** 我的 → 关于. */
    private fun openAbout(): AboutAsActivity {
        openMine().second.binding!!.aboutLayout.performClick()
        return Robolectric.buildActivity(AboutAsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun mineShowsTheServersGoldAndVipAndItsRowsOpenTheirScreens() {
        val user = loggedInUser()
        // Gold 50 and a VIP expiry one day (86,400,000 ms) ahead should show both the gold line
        // and the VIP logo.
        user.gold = 50
        user.vipUntil = System.currentTimeMillis() + 86_400_000
        val (home, mine) = openMine()
        val b = mine.binding!!
        waitFor("gold and VIP") { b.mineUserGoldTV.text.toString() == "我的金币：50金币" && b.mineVipLogo.visibility == View.VISIBLE }
        assertEquals(user.nick, b.mineUserNameTv.text.toString())
        assertEquals("ID：${user.uid}", b.mineUserIdTv.text.toString())
        assertTrue("pay rows with the pay switch on", b.actionLayout.visibility == View.VISIBLE)
        waitFor("the feed ad") { b.frameContainer.visibility == View.VISIBLE && b.frameContainer.childCount == 1 }

        // Zero gold and an expiry in the past hide both after the resume reloads them.
        user.gold = 0
        user.vipUntil = 0
        home.pause().resume()
        waitFor("the change") { b.mineUserGoldTV.visibility == View.GONE && b.mineVipLogo.visibility == View.GONE }

        b.chargeLayout.performClick()
        // CHARGE_TYPE_KEY carries 0 for gold charging and 1 for VIP, the types
        // ChargeActivity.launch takes.
        assertEquals(0, shadowOf(app).nextStartedActivity.getIntExtra("CHARGE_TYPE_KEY", -1))
        b.vipEntryIv.performClick()
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("CHARGE_TYPE_KEY", -1))
        b.bindPhoneLayout.performClick()
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        b.goldRecordLayout.performClick()
        assertEquals("金币记录", shadowOf(app).nextStartedActivity.getStringExtra("titleTextKey"))
        waitFor("customer service entry") { b.customerServiceTv.visibility == View.VISIBLE }
        b.customerServiceTv.performClick()
        // One second of app time for the QR dialog fragment to be added before it is looked up.
        idle(1)
        val qr = home.get().supportFragmentManager.fragments.filterIsInstance<CustomerServiceQRCodeDialog>().single()
        // The QR image URL points at the server's media path.
        assertEquals("${server.url}/media/kf.png", qr.requireArguments().getString("url"))
    }

    @Test
    fun aboutOffersTheServersNewerVersionAndChecksTheDownloadAgainstItsMd5() {
        loggedInUser()
        val about = openAbout()
        val b = about.binding!!
        assertEquals("version1.0.19", b.actionText.text.toString())
        waitFor("update entry") { b.firstText.visibility == View.VISIBLE }
        b.firstText.performClick()
        // With no newer version on the server, the check reports being up to date.
        waitFor("up to date") { latestToast() == "当前已是最新版本" }

        val media = server.module<MediaServer>()
        // A newer version makes the check offer an update, and corruptApk makes the first download
        // fail its md5 check.
        server.module<AppServer>().latestVersion = "9.9.9"
        media.corruptApk = true
        try {
            idle(1)
            b.firstText.performClick()
            waitFor("update prompt") { about.supportFragmentManager.findFragmentByTag("UpdateFragment") != null }
            val prompt = (about.supportFragmentManager.findFragmentByTag("UpdateFragment") as DialogFragment).dialog as AlertDialog
            assertTrue(shadowOf(prompt).message.toString().endsWith("新版本 9.9.9"))
            val install = prompt.getButton(DialogInterface.BUTTON_POSITIVE)
            install.performClick()
            // The failed download shows a toast, enables the install button again and starts no
            // installer.
            waitFor("the refused download") { latestToast() == "安装包下载失败，请重试" && install.isEnabled }
            assertEquals(null, shadowOf(app).peekNextStartedActivity())

            media.corruptApk = false
            install.performClick()
            waitFor("the installer") { shadowOf(app).peekNextStartedActivity() != null }
            val installer = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", installer.action to installer.type)
            // The file name joins the package name, the version and .apk.
            val apk = UpdateFileUtils.getDownloadFile(app, "${app.packageName}9.9.9.apk")
            assertEquals(apk.name, installer.data!!.lastPathSegment)
            // The file on disk has the same md5 as the server's APK for 9.9.9.
            assertEquals(MediaServer.md5(MediaServer.apk("9.9.9")), UpdateFileUtils.fileMd5(apk))
        } finally {
            // Reset even on failure, so the server offers no update and serves intact APKs to
            // later tests.
            server.module<AppServer>().latestVersion = null
            media.corruptApk = false
        }
    }

    @Test
    fun unregisterGoesThroughOnlyAfterTheCountdownAndTheAgreement() {
        val before = loggedInUser().uid
        UserManager.doLogin(LoginType.WeChat.ordinal, "unregister-test")
        waitFor("a fresh user") { UserManager.getUserId() != before && UserManager.isLoggedIn() }
        val uid = UserManager.getUserId()
        // After the server gives the user a phone number, a second login with the same code makes
        // UserManager report the account as bound.
        server.module<AppServer>().user(uid)!!.phone = "8613800138001"
        UserManager.doLogin(LoginType.WeChat.ordinal, "unregister-test")
        waitFor("a bound account") { UserManager.isBound() }

        PushInit().onAppReady(app)
        openAbout().binding!!.contentLayout.performClick()
        val page = Robolectric.buildActivity(UnRegisterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val b = page.binding!!
        // Checking the agreement is not enough while the countdown runs.
        b.agreementRow.performClick()
        assertTrue(b.agreementCheck.isChecked)
        idle(29)
        // After 29 s the countdown still shows a one-digit (Ns) and confirm stays disabled; two
        // more seconds end it, so it lasts between 29 and 31 s.
        assertTrue(b.countdownText.text.matches(Regex("\\(\\ds\\)")) && !b.confirmButton.isEnabled)
        idle(2)
        assertEquals("", b.countdownText.text.toString())
        assertTrue(b.confirmButton.isEnabled)
        // Unchecking disables confirm again, and the server still has the user.
        b.agreementRow.performClick()
        assertFalse(b.confirmButton.isEnabled)
        assertEquals(uid, server.module<AppServer>().user(uid)?.uid)

        idle(1)
        b.agreementRow.performClick()
        b.confirmButton.performClick()
        waitFor("the success dialog") { (ShadowDialog.getLatestDialog() as? InkeDialogTwoButton)?.isShowing == true }
        // Confirming deletes the user on the server before the success dialog shows.
        assertEquals(null, server.module<AppServer>().user(uid))
        // The dialog's confirm starts the launcher activity again and kills the process.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component,
            shadowOf(page).nextStartedActivity.component)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        loggedInUser() // the relaunched app signs in again; the test JVM still holds the unregistered user
    }
}
