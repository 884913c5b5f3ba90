/*
 * Keeps the state of one Douyin sign-in. Either a waiter has registered callbacks and receives the
 * auth code once, or the access bean and user info are stored for later reads. clear resets
 * everything and tells a pending waiter that the sign-in failed. saveAuthCode and clear both drop
 * the callbacks before invoking one, so each wait ends exactly once.
 */
package app.common.login

import com.cylatia.douyin.DouYinAccessBean
import com.cylatia.douyin.DouYinUserInfoBean

/**
 * The Douyin sign-in in progress. A sign-in that waits for the auth code (the server exchanges it)
 * hears of it through [waitForAuthCode]; otherwise DouYinEntryActivity fetches the token and the
 * profile itself and keeps them here. Every failure clears the session.
 */
object DouYinSession {
    private var onCode: ((String) -> Unit)? = null
    private var onFailed: (() -> Unit)? = null

    var accessBean: DouYinAccessBean? = null
        private set
    var userInfo: DouYinUserInfoBean? = null
        private set

    /**
     * A second call replaces the earlier pair, so that earlier waiter is never told.
     */
    fun waitForAuthCode(onCode: (String) -> Unit, onFailed: () -> Unit) {
        this.onCode = onCode
        this.onFailed = onFailed
    }

    fun isWaitingForAuthCode(): Boolean = onCode != null

    fun saveAuthCode(authCode: String) {
        val callback = onCode
        onCode = null
        onFailed = null
        // With no waiter registered, the code is dropped.
        callback?.invoke(authCode)
    }

    fun saveAccessBean(bean: DouYinAccessBean) {
        accessBean = bean
    }

    fun saveUserInfo(bean: DouYinUserInfoBean) {
        userInfo = bean
    }

    fun clear() {
        val callback = onFailed
        onCode = null
        onFailed = null
        accessBean = null
        userInfo = null
        // Runs only if a waiter was still pending; after saveAuthCode has delivered, clear resets
        // the data without a failure callback.
        callback?.invoke()
    }
}
