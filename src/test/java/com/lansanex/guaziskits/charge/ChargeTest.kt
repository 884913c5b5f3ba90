/*
 * Exercises the charge centre, its pay dialog, the retention offer and the in-player charge panel
 * against the replacement server, whose AppServer module records every order and holds each user's
 * gold and membership. signIn runs before each test to start the app's HTTP layer and to log the
 * device in when nobody is logged in. The server's state outlives each test, so a test counts
 * orders from the number it saw at its start. pay drives a PayDialog by one of two routes and
 * returns once the server has the new order, while waitFor pumps the main looper. Orders stay
 * unpaid until a test calls markPaid.
 */
package com.lansanex.guaziskits.charge

import android.app.Application
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bootstrap.HttpInit
import app.exit.ViewModelStoreHolder
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.view.dialog.InkeDialogTwoButton
import com.lansanex.guaziskits.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.AppServer
import server.ReplacementServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChargeTest {
    /**
     * Users and orders from earlier tests remain on this server, so assertions compare against
     * counts taken at the start of a test.
     */
    private val server = ReplacementServer.shared
    private val backend = server.module<AppServer>()
    private val app = RuntimeEnvironment.getApplication() as Application

    /** The app's HTTP start and its device login (the server's state lasts across tests). */
    @Before
    fun signIn() {
        AppHelper.initCore(app)
        HttpInit().onAppReady(app)
        // Logs in only when no user is logged in yet, so later tests reuse the device user and its
        // gold.
        if (!UserManager.isLoggedIn()) {
            // A fixed ANDROID_ID gives the device login the same identity every time.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "charge-test-device")
            // The login has not finished when this call returns, so waitFor polls for it.
            UserManager.scheduleLoginCheck(0)
            waitFor { UserManager.isLoggedIn() }
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 300 rounds of idling the main looper and sleeping 20 ms, about 6 s of real time;
        // it returns as soon as the condition holds and otherwise fails the test with
        // AssertionError.
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Fetched from the server by the logged-in id on every access, so it reflects the latest gold
     * and VIP state; !! fails when the server has no such user.
     */
    private val user get() = backend.user(UserManager.getUserId())!!

    /** Opens the charge centre as the route's mine_charge (0) / mine_vip (1) does. */
    private fun openCharge(type: Int) = Robolectric.buildActivity(ChargeActivity::class.java,
        ChargeActivity.launch(app, type).let { shadowOf(app).nextStartedActivity }).setup()

    /**
     * The cast fails if a later dialog, such as a confirmation prompt, is the latest one.
     */
    private fun latestPayDialog() = ShadowDialog.getLatestDialog() as PayDialog

    /** Pays in the showing pay dialog; WeChat's answer comes back through its callback activity. */
    private fun pay(dialog: PayDialog, wechat: Boolean) {
        // The order count before paying, so the wait below can tell when this payment's order has
        // arrived.
        val orders = backend.orders.size
        // Tapping edit_relative picks WeChat before confirming; without that tap, the default
        // route produces an alipay order, as the gold test checks.
        if (wechat) dialog.findViewById<View>(R.id.edit_relative).performClick()
        dialog.findViewById<View>(R.id.zoinghe).performClick()
        waitFor { backend.orders.size == orders + 1 }
        // The WeChat route starts an activity; WXPayEntryActivity is built from that intent and
        // only created, which delivers the reply to the app.
        if (wechat) {
            waitFor { shadowOf(app).peekNextStartedActivity() != null }
            Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).create()
        } else {
            // The other route closes its dialog by itself once the order exists.
            waitFor { !dialog.isShowing }
        }
    }

    @Test
    fun goldOrdersStayUnpaidUntilTheServerMarksOnePaid() {
        val centre = openCharge(0)
        // single() fails if the centre holds no gold page or more than one.
        val page = centre.get().supportFragmentManager.fragments.filterIsInstance<ChargeGoldFragment>().single()
        val balance = { page.view!!.findViewById<TextView>(R.id.textView)?.text.toString() }
        // Gold before any payment; unpaid orders must leave it unchanged.
        val gold = user.gold
        val known = backend.orders.size
        // Waits until the shown balance equals the server's gold and the list holds more than two
        // items, before any tap.
        waitFor { balance() == "$gold" && (page.binding!!.recyclerView.adapter?.itemCount ?: 0) > 2 }

        page.binding!!.textView.performClick()
        pay(latestPayDialog(), wechat = false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the pay button takes one tap per half second
        page.binding!!.textView.performClick()
        val wechatDialog = latestPayDialog()
        pay(wechatDialog, wechat = true)
        // Unlike the default route, the WeChat dialog stays open after its order is placed.
        assertTrue(wechatDialog.isShowing)
        // The first two new orders in creation order: the default route's first, then WeChat's.
        val (alipay, wechat) = backend.orders.values.drop(known)
        // Both orders are for tier id 2, one per pay method.
        assertEquals(listOf("alipay" to 2, "wechat" to 2), listOf(alipay, wechat).map { it.manner to it.tier["id"].asInt })
        assertEquals(gold, user.gold)
        assertEquals("$gold", balance())

        // Gold changes only once the server marks the order paid; resuming the centre makes it
        // reload the balance, which is then 3300 higher.
        backend.markPaid(wechat.id)
        wechatDialog.dismiss()
        centre.pause().resume()
        waitFor { balance() == "${gold + 3300}" }
        val viewModel = ViewModelStoreHolder.getViewModelProvider(centre.get())[ChargeViewModel::class.java]
        // getFlowing(2) loads the gold flow list, where the paid order should appear as 3300 with
        // its description.
        viewModel.getFlowing(2)
        waitFor { viewModel.goldChargeLiveData.value != null }
        assertTrue(viewModel.goldChargeLiveData.value!!.list.any { it.num == 3300 && it.desc == "充值3000金币" })
    }

    @Test
    fun leavingThePayDialogOffersTheRetentionTier() {
        val page = openCharge(0).get().supportFragmentManager.fragments.filterIsInstance<ChargeGoldFragment>().single()
        waitFor { (page.binding!!.recyclerView.adapter?.itemCount ?: 0) > 2 }
        page.binding!!.textView.performClick()
        val payDialog = latestPayDialog()
        // drop_image does not close the pay dialog at once; it asks first through a two-button
        // prompt.
        payDialog.findViewById<View>(R.id.drop_image).performClick()
        val prompt = ShadowDialog.getLatestDialog() as InkeDialogTwoButton
        assertEquals("确定要放弃支付吗？", prompt.titleView.text.toString())
        // The left button confirms leaving: the pay dialog closes, and the retention offer appears
        // later, after the app has loaded it.
        prompt.leftButton.performClick()
        assertFalse(payDialog.isShowing)

        waitFor { ShadowDialog.getLatestDialog() is PayRetentionGoldDialog4 }
        val offer = ShadowDialog.getLatestDialog() as PayRetentionGoldDialog4
        // The offer reads 600, and accepting it opens a new pay dialog whose banner shows 3.0.
        assertEquals("600", offer.binding.payRetentionText1.text.toString())
        offer.binding.payRetentionPayIv.performClick()
        assertFalse(offer.isShowing)
        assertEquals("3.0", latestPayDialog().findViewById<TextView>(R.id.banner_text2).text.toString())
    }

    @Test
    fun vipPageShowsTheMembershipTheServerHolds() {
        // Type 1 opens the VIP page, which shows a pay dialog by itself once its tiers have
        // loaded.
        val centre = openCharge(1)
        val header = { centre.get().findViewById<TextView>(R.id.chargeVipInfoTv) }
        waitFor { ShadowDialog.getLatestDialog() is PayDialog && header() != null }
        // Neither the server nor the VIP icon may mark the user as a member yet; this relies on no
        // earlier test leaving the device user as a VIP.
        assertFalse(user.isVip || centre.get().findViewById<ImageView>(R.id.chargeVipIv).isSelected)
        val offered = latestPayDialog()
        pay(offered, wechat = false)
        val order = backend.orders.values.last()
        // The pay dialog the page offered by itself is for tier id 11.
        assertEquals(11, order.tier["id"].asInt)

        backend.markPaid(order.id)
        val tiers = ViewModelStoreHolder.getViewModelProvider(centre.get())[ChargeViewModel::class.java].vipPaymentInfoLiveData
        // The current value is captured so that the wait can detect a reload by reference
        // inequality.
        val shownTiers = tiers.value
        centre.pause().resume()
        // The header ends with 到期 once the membership shows, and the tiers must have been replaced
        // by a new object after the resume.
        waitFor { header().text.endsWith("到期") && tiers.value !== shownTiers }
        assertTrue(centre.get().findViewById<ImageView>(R.id.chargeVipIv).isSelected)
        // The first tier is offered once, not again with each reload of the tiers.
        assertSame(offered, ShadowDialog.getLatestDialog())
    }

    @Test
    fun inPlayerPanelChargesForItsSkit() {
        // The second skit in the server's catalogue; its name, id, coin price and part count fill
        // the panel's parameters.
        val skit = backend.skits[1]
        // A bare FragmentActivity hosts the panel in place of a player screen.
        val player = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each callback is recorded as (code, ok, order id), so that the whole sequence can be
        // checked at the end.
        val results = mutableListOf<Triple<Int, Boolean, String>>()
        UserChargeDialog.show(player.supportFragmentManager,
            UserCharDialogParam(playId = skit.name, playSkitId = skit.id, playSkitNo = "第2集", needCoin = skit.coin,
                playSkitTotalPart = skit.parts, onlyPay = false)) { code, ok, order -> results += Triple(code, ok, order) }
        waitFor { UserChargeDialog.instance?.get()?.dialog?.findViewById<View>(R.id.recycler_vip_zoinghe_vip)?.visibility == View.VISIBLE }
        val panel = UserChargeDialog.instance!!.get()!!.dialog!!

        val known = backend.orders.size
        val gold = user.gold
        // The first option and the VIP button each open a pay dialog; the orders carry this skit's
        // id with tiers 2 and 11.
        panel.findViewById<View>(R.id.recycler_vip_first_text).performClick()
        pay(latestPayDialog(), wechat = false)
        panel.findViewById<View>(R.id.recycler_vip_zoinghe_vip).performClick()
        pay(latestPayDialog(), wechat = false)
        val orders = backend.orders.values.drop(known)
        assertEquals(listOf(2 to skit.id, 11 to skit.id), orders.map { it.tier["id"].asInt to it.skitsId })
        // Both orders are unpaid, so the gold is unchanged.
        assertEquals(gold, user.gold)

        // first_image closes the panel; its callback reports -1 with an empty order, after the two
        // code-0 reports from the payments.
        panel.findViewById<View>(R.id.first_image).performClick()
        assertEquals(listOf(Triple(0, false, orders[0].id), Triple(0, false, orders[1].id), Triple(-1, false, "")), results)
    }
}
