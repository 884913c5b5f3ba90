/*
 * Checks sign-in against the shared server module: binding a phone by SMS code, WeChat and Douyin
 * sign-in from the chooser, and the answer to a WeChat share. Setup only starts HTTP, and this
 * file's waitFor comes from app.net and takes a label for what it awaits. Robolectric records
 * activity starts instead of performing them, so each flow builds the next activity from the
 * intent the previous one started. chooserAfterLogout and answerAndWaitForHome hold the shared
 * steps: logging out through Settings, and feeding the sign-in app's answer back into the app.
 * Results are checked on both UserManager and the server's user record.
 */
package com.lansanex.guaziskits.login

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import app.base.wechat.ThumbCallback
import app.bootstrap.HttpInit
import app.net.waitFor
import com.cylatia.douyin.douyinapi.DouYinEntryActivity
import com.cylatia.wechat.WXAccount
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.LoginType
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.keepdrama.KeepDramaViewModel
import com.lansanex.guaziskits.home.mine.SettingActivity
import com.lansanex.guaziskits.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.ReplacementServer

/** Sign-in, phone binding and the WeChat/Douyin callbacks, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = ReplacementServer.shared
    /**
     * Both are getters, so the module and the Application are read again on each use and follow
     * the Application of the current test.
     */
    private val backend get() = server.module<AppServer>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHelper.initCore(app)
        HttpInit().onAppReady(app)
    }

    /**
     * Reads the text of the app's own toast layout; it is null when there is no toast or the toast
     * lacks toast_text.
     */
    private fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    @Test
    fun wrongSmsCodeShowsTheServersMessageAndTheRightOneBindsThePhone() {
        // Waiting for the user id to change makes sure the checks below use the user from this
        // login and not an earlier one.
        val before = UserManager.getUserId()
        UserManager.doLogin(LoginType.WeChat.ordinal, "bind-phone-test")
        waitFor("a fresh user") { UserManager.getUserId() != before && UserManager.isLoggedIn() }
        val uid = UserManager.getUserId()

        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        val form = bind.binding!!
        form.etPhone.setText("13800138000")
        // The code button stays disabled until the agreement is ticked.
        assertTrue(!form.tvGetCaptcha.isEnabled)
        form.ctvAgreement.performClick()
        form.tvGetCaptcha.performClick()
        waitFor("the code screen") { shadowOf(bind).peekNextStartedActivity() != null }
        val intent = shadowOf(bind).nextStartedActivity
        assertEquals("13800138000", intent.getStringExtra("phone"))
        // The server keeps the code under the request id that the app passed on to the code
        // screen.
        val code = backend.smsCode(intent.getStringExtra("requestId")!!)!!

        val captcha = Robolectric.buildActivity(InputCaptchaActivity::class.java, intent).setup().get()
        val input = captcha.binding!!.captchaInput.binding.etInput
        // The tip masks the middle four digits of the phone number; substringAfter drops the words
        // before the first space.
        assertEquals("138****8000", captcha.binding!!.tipText.text.toString().substringAfter(" "))
        // Any code other than the real one will do, so this picks whichever of the two fixed
        // values differs from it.
        input.setText(if (code == "000000") "111111" else "000000")
        waitFor("the server's message") { latestToast() == "验证码错误" }
        // After the wrong code the phone is still unbound and the code screen stays open.
        assertTrue(!UserManager.isBound() && !captcha.isFinishing)

        input.setText(code)
        waitFor("both screens to close") { captcha.isFinishing && bind.isFinishing }
        // The server stores the number with the 86 country code in front.
        assertEquals("8613800138000", backend.user(uid)!!.phone)
        assertTrue(UserManager.isBound())
    }

    /**
     * Counts third-party login requests over the whole log; callers compare the count before and
     * after an action.
     */
    private fun thirdLogins() = server.calls.count { it.path == "/api/v1/user/app/login" }

    /** The chooser as Settings' logout opens it, after the device's own login. */
    private fun chooserAfterLogout(): LoginChooseActivity {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "login-test-device")
        if (!UserManager.isLoggedIn()) { // a login started over a signed-in user could land after the logout
            UserManager.scheduleLoginCheck(0)
            waitFor("the device login") { UserManager.isLoggedIn() }
        }
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Calls the click handler directly, passing the window's decor view as the clicked view.
        setting.onLogoutClick(setting.window.decorView)
        waitFor("the logout") { !UserManager.isLoggedIn() }
        // The chooser is built from the intent that the logout started.
        return Robolectric.buildActivity(LoginChooseActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
    }

    /** Plays Android starting the sign-in app's answer (the stand-in's callback activity) and waits for home. */
    @Suppress("UNCHECKED_CAST")
    private fun answerAndWaitForHome(chooser: LoginChooseActivity, entry: String) {
        // Idling lets the click's start be recorded before the answer is read from it.
        shadowOf(Looper.getMainLooper()).idle()
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(entry, answer.component!!.className)
        // Building the entry activity from the answer intent hands the result to the app's
        // handler, which finishes the login.
        Robolectric.buildActivity(Class.forName(entry) as Class<Activity>, answer).setup()
        waitFor("home") { shadowOf(chooser).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(chooser).nextStartedActivity.component!!.className)
        assertTrue(chooser.isFinishing && UserManager.isLoggedIn())
    }

    @Test
    fun weChatSignInNeedsTheAgreementThenLogsInOnTheServerAndOpensHome() {
        WXAccount.instance = null // the app's WeChat account of an earlier test's Application
        val chooser = chooserAfterLogout()
        val calls = thirdLogins()
        chooser.binding!!.btnWeChat.performClick()
        // Without the agreement only a toast appears: nothing is started and no login request is
        // sent.
        waitFor("the agreement toast") { latestToast() == "请先阅读并同意隐私政策与用户服务协议" }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(calls, thirdLogins())

        chooser.binding!!.ivAgree.performClick()
        chooser.binding!!.btnWeChat.performClick()
        answerAndWaitForHome(chooser, WXEntryActivity::class.java.name)
        val user = backend.user(UserManager.getUserId())!!
        // The signed-in user carries the same openid as the server's record.
        assertEquals(user.openid, UserManager.getUserInfo()!!.openid)
        assertEquals(LoginType.WeChat.ordinal, UserManager.getUserInfo()!!.thirdPartType)
        assertTrue(UserManager.getUserConfig()!!.canScreenShot)
    }

    @Test
    fun douyinCallbackWithACodeLogsIn() {
        // Built directly instead of through a logout; the id check below shows that a new user
        // signed in.
        val chooser = Robolectric.buildActivity(LoginChooseActivity::class.java).setup().get()
        val before = UserManager.getUserId()
        chooser.binding!!.ivAgree.performClick()
        chooser.binding!!.btnDouYin.performClick()
        answerAndWaitForHome(chooser, DouYinEntryActivity::class.java.name)
        assertTrue(UserManager.getUserId() != before)
        assertEquals(LoginType.DouYin.ordinal, UserManager.getUserInfo()!!.thirdPartType)
    }

    @Test
    fun weChatShareAnswersTheSharer() {
        WXAccount.instance = null
        val states = mutableListOf<Int>()
        // Shares the first skit and records every state reported to the callback.
        KeepDramaViewModel().shareDrama(backend.skits[0].id, object : ThumbCallback {
            override fun onStateChanged(state: Int, message: String?) { states.add(state) }
        })
        waitFor("WeChat's answer") { shadowOf(app).peekNextStartedActivity() != null }
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The callback reports exactly two states, start and then success.
        assertEquals(listOf(ThumbCallback.STATE_START, ThumbCallback.STATE_SUCCESS), states)
    }
}
