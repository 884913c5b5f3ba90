package com.lansanex.guaziskits.login

import android.os.Looper
import android.widget.TextView
import app.bootstrap.HttpInit
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.LoginType
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Sign-in and phone binding against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = ReplacementServer.shared
    private val backend get() = server.module<AppServer>()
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

    private fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    @Test
    fun wrongSmsCodeShowsTheServersMessageAndTheRightOneBindsThePhone() {
        val before = UserManager.getUserId()
        UserManager.doLogin(LoginType.WeChat.ordinal, "bind-phone-test")
        waitFor("a fresh user") { UserManager.getUserId() != before && UserManager.isLoggedIn() }
        val uid = UserManager.getUserId()

        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        val form = bind.binding!!
        form.etPhone.setText("13800138000")
        assertTrue(!form.tvGetCaptcha.isEnabled)
        form.ctvAgreement.performClick()
        form.tvGetCaptcha.performClick()
        waitFor("the code screen") { shadowOf(bind).peekNextStartedActivity() != null }
        val intent = shadowOf(bind).nextStartedActivity
        assertEquals("13800138000", intent.getStringExtra("phone"))
        val code = backend.smsCode(intent.getStringExtra("requestId")!!)!!

        val captcha = Robolectric.buildActivity(InputCaptchaActivity::class.java, intent).setup().get()
        val input = captcha.binding!!.captchaInput.binding.etInput
        assertEquals("138****8000", captcha.binding!!.tipText.text.toString().substringAfter(" "))
        input.setText(if (code == "000000") "111111" else "000000")
        waitFor("the server's message") { latestToast() == "验证码错误" }
        assertTrue(!UserManager.isBound() && !captcha.isFinishing)

        input.setText(code)
        waitFor("both screens to close") { captcha.isFinishing && bind.isFinishing }
        assertEquals("8613800138000", backend.user(uid)!!.phone)
        assertTrue(UserManager.isBound())
    }
}
