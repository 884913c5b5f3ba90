/*
 * Holds the signed-in user's profile and server config in memory and in a preference store, runs
 * device and third-party logins against the login API, and tells registered listeners what
 * happened. Reads go through getUserInfo and getUserConfig, which reload from the store when
 * memory is empty. Writes go through setUserInfo and setUserConfig, which update memory and the
 * stored JSON together. Each login path ends in a success handler that saves the profile before it
 * calls onLogin on the login watchers, so watchers already see the new user.
 */
package com.lansanex.guaziskits

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.common.AppConfig
import app.common.JsonUtils
import app.common.PreferenceStore2
import app.common.login.DouYinSession
import app.toast.ToastUtils
import app.base.wechat.AuthCallback
import app.bootstrap.LoginListener
import app.bootstrap.ReadyCallback
import app.login.api.LoginApi
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.cylatia.douyin.douyinapi.DouYinEntryActivity
import com.cylatia.wechat.WXAccount
import com.cylatia.wechat.WxUserInfo
import com.inkegz.network.RetrofitManager
import com.kwai.auth.KwaiAuthAPI
import com.quavatro.ingkee.atom.AtomManager
import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.charge.VipInfoBean
import com.lansanex.guaziskits.login.LoginBean
import com.lansanex.guaziskits.login.LoginParam

object UserManager {

    private val TAG = "UserManager"
    /**
     * Written only by logout, which copies the outgoing user's id here before the profile is
     * cleared; it stays 0 until the first logout.
     */
    private var uid = 0L
    /**
     * In-memory copy of the stored profile; null means not loaded yet or logged out.
     */
    private var userInfo: UserInfoModel? = null
    private var userConfig: UserConfigModel? = null
    /**
     * Stores the profile and config as JSON strings under the keys userInfoModel and
     * userConfigModel; an empty string means no value.
     */
    private val cache = PreferenceStore2()

    /**
     * Linked sets keep registration order for notification and ignore a listener added twice.
     */
    private val userWatchers = LinkedHashSet<ReadyCallback>()
    private val loginWatchers = LinkedHashSet<LoginListener>()
    /**
     * Third-party login listeners, told beforeLogin, then afterLogin or loginFailed.
     */
    private val loginCallBacks = LinkedHashSet<LoginCallBack>()

    /**
     * Screenshots are refused when no config is stored.
     */
    fun canScreenShot(): Boolean {
        val userConfigModel = getUserConfig()
        return null != userConfigModel && userConfigModel.canScreenShot
    }

    /**
     * Reads the current profile, so it returns 0 once logged out, unlike getUid.
     */
    fun getUserId(): Long {
        return getUserInfo()?.uid ?: 0L
    }

    /**
     * Returns the id saved at the last logout, not the current user's id.
     */
    fun getUid(): Long {
        return uid
    }

    fun getUserConfig(): UserConfigModel? {
        if (null == userConfig) {
            val string = cache.get("userConfigModel", "")
            // An empty stored string means nothing saved, so userConfig stays null and the store
            // is read again on the next call.
            if (string != "") {
                val userInfoModel: UserConfigModel? =
                    JsonUtils.fromJsonWithType(string, UserConfigModel::class.java) as UserConfigModel?
                setUserConfig(userInfoModel)
            }
        }

        return userConfig
    }

    fun getUserInfo(): UserInfoModel? {
        if (null == userInfo) {
            val string = cache.get("userInfoModel", "")
            if (string != "") {
                val userInfoModel: UserInfoModel? =
                    JsonUtils.fromJsonWithType(string, UserInfoModel::class.java) as UserInfoModel?
                setUserInfo(userInfoModel)
            }
        }

        return userInfo
    }

    /**
     * A missing profile counts as not bound.
     */
    fun isBound(): Boolean {
        return getUserInfo()?.is_bind == true
    }

    fun isLoggedIn(): Boolean {
        return null != getUserInfo()
    }

    /**
     * With no config the pay switch counts as on.
     */
    fun isAppPaySwitchOn(): Boolean {
        val config = getUserConfig()
        return config?.appPaySwitch ?: true
    }

    fun addUserWatcher(watcher: ReadyCallback) {
        userWatchers.add(watcher)
    }

    /**
     * Public entry point for calling onReady on every user watcher.
     */
    fun dispatchUserWatchers() {
        notifyUserWatchers()
    }

    fun removeUserWatcher(watcher: ReadyCallback) {
        userWatchers.remove(watcher)
    }

    fun addLoginWatcher(watcher: LoginListener) {
        loginWatchers.add(watcher)
    }

    fun removeLoginWatcher(watcher: LoginListener) {
        loginWatchers.remove(watcher)
    }

    fun addLoginCallBack(callBack: LoginCallBack) {
        loginCallBacks.add(callBack)
    }

    fun removeLoginCallBack(callBack: LoginCallBack) {
        loginCallBacks.remove(callBack)
    }

    /**
     * A null argument also writes an empty string, so a later getUserConfig will not bring back
     * the old value.
     */
    private fun setUserConfig(userConfig: UserConfigModel?) {
        this.userConfig = userConfig
        if (userConfig == null) {
            cache.put("userConfigModel", true, "")
        } else {
            val json = JsonUtils.toJson(userConfig)
            cache.put("userConfigModel", true, json)
        }
    }

    private fun setUserInfo(userInfo: UserInfoModel?) {
        this.userInfo = userInfo
        if (userInfo == null) {
            cache.put("userInfoModel", true, "")
        } else {
            val json = JsonUtils.toJson(userInfo)
            cache.put("userInfoModel", true, json)
        }
    }

    /**
     * A null argument is ignored, so this method cannot clear the config; only logout clears it.
     */
    fun updateUserConfig(userConfig: UserConfigModel?) {
        userConfig?.let { setUserConfig(it) }
    }

    fun updateUserInfo(userInfo: UserInfoModel?) {
        userInfo?.let { setUserInfo(it) }
    }

    /**
     * If no config exists, the two assignments are skipped and updateUserConfig ignores the null,
     * so the VIP data is dropped.
     */
    fun updateVipInfo(vipInfo: VipInfoBean) {
        val userConfig = getUserConfig()
        userConfig?.vipState = vipInfo.status
        userConfig?.vipEndDate = vipInfo.end_time
        updateUserConfig(userConfig)
    }

    private fun notifyLoginWatchers() {
        for (watcher in loginWatchers) {
            watcher.onLogin()
        }
    }

    private fun notifyLogoutWatchers() {
        for (watcher in loginWatchers) {
            watcher.onLogout()
        }
    }

    private fun notifyUserWatchers() {
        for (watcher in userWatchers) {
            watcher.onReady()
        }
    }

    private fun notifyLoginCallBackFailed() {
        for (callBack in loginCallBacks) {
            callBack.loginFailed()
        }
    }

    private fun notifyLoginFailure(code: Int, message: String) {
        for (watcher in loginWatchers) {
            watcher.onLoginFailed(code, message)
        }
    }

    /**
     * Device login with no third-party code; on success onLoginSuccess saves the profile, and on
     * any failure reportLoginFailure calls onLoginFailed on the login watchers with the server
     * code, or 0 for a local error.
     */
    private fun doLogin() {
        RetrofitManager.l<LoginApi, LoginBean>(
            kClass = LoginApi::class.java,
            apiMethod = {
                loginV2()
            },
            onMessage = {
                if (it.code == 0 && it.data != null) {
                    // Safe to unwrap because the same condition checked data for null.
                    onLoginSuccess(it.data!!)
                } else {
                    IKLog.d(TAG, "登录接口错误  code=====${it.code}")
                    reportLoginFailure(it.code, "登录失败")
                    ToastUtils.show("登录失败")
                }
            },
            onError = {
                IKLog.d(TAG, "登录接口错误  code=====${it.code}")
                reportLoginFailure(it.code, "登录失败")
                ToastUtils.show("登录失败")
            },
            onLocalError = {
                IKLog.d(TAG, "登录接口错误")
                reportLoginFailure(0, "登录失败")
                ToastUtils.show("登录失败")
            }
        )
    }

    // 设备标识（OAID/SMID）就绪后登录，等待超时后也会登录
    fun scheduleLoginCheck(delayMillis: Long = 2000L) {
        // Locals captured by the observer and by the delayed task, shared between them.
        var oaidAcquired = false
        // Whichever of the oaid callback, the smid callback or the timeout runs first sets this
        // flag, so doLogin runs at most once per call.
        var isLogin = false

        val observer = object : AtomManager.IdObserver {
            override fun onOaidAcquired(oaid: String) {
                super.onOaidAcquired(oaid)
                oaidAcquired = true
                // Checks the value the manager holds, not the callback argument; oaidAcquired is
                // already set even if that value is empty, which keeps the timeout from disabling
                // oaid loading.
                if (!TextUtils.isEmpty(AtomManager.getInstance().getAtomModel().getOaid())) {
                    if (!isLogin) {
                        isLogin = true
                        doLogin()
                    }
                }
            }

            // The smid alone is enough to start login, so login does not wait for an oaid.
            override fun onSmidAcquired(smid: String) {
                super.onSmidAcquired(smid)
                if (!TextUtils.isEmpty(AtomManager.getInstance().getAtomModel().getSmid())) {
                    if (!isLogin) {
                        isLogin = true
                        doLogin()
                    }
                }
            }
        }
        AtomManager.getInstance().addObserver(observer)
        // Example with the default 2000 ms: an smid arriving at 500 ms logs in, and at 2000 ms the
        // task only removes the observer; if nothing arrives, the task logs in at 2000 ms.
        Handler(Looper.getMainLooper()).postDelayed({
                                                        AtomManager.getInstance().removeObserver(observer)
                                                        if (!isLogin) {
                                                            // Oaid loading is disabled only when its callback
                                                            // never fired before the timeout.
                                                            if (!oaidAcquired) {
                                                                AppConfig.disableLoadOaid()
                                                            }
                                                            doLogin()
                                                        }
                                                    }, delayMillis)
    }

    /**
     * The argument must be a LoginBean, or the cast throws ClassCastException; the profile saved
     * here has no openid or thirdPartType, unlike the third-party path.
     */
    fun onLoginSuccess(model: ProguardKeep) {
        val loginBean = model as LoginBean
        val userInfoModel = UserInfoModel(
            avatar_url = loginBean.avatar_url,
            nick_name = loginBean.nick_name,
            uid = loginBean.uid,
            sid = loginBean.sid,
            is_bind = loginBean.is_bind
        )
        setUserInfo(userInfoModel)
        AppConfig.saveLoginTime()
        notifyLoginWatchers()
    }

    /**
     * Same saving as onLoginSuccess, plus openid and login type, which logout later uses to send
     * the openid.
     */
    fun onThirdLoginSuccess(model: ProguardKeep, thirdType: Int) {
        val loginBean = model as LoginBean
        val userInfoModel = UserInfoModel(
            avatar_url = loginBean.avatar_url,
            nick_name = loginBean.nick_name,
            uid = loginBean.uid,
            openid = loginBean.openid,
            thirdPartType = thirdType,
            sid = loginBean.sid,
            is_bind = loginBean.is_bind
        )
        setUserInfo(userInfoModel)
        AppConfig.saveLoginTime()
        notifyLoginWatchers()
        // Login callbacks are told after the watchers, once the profile is stored.
        for (callBack in loginCallBacks) {
            callBack.afterLogin()
        }
    }

    /**
     * 第三方登录：平台授权后把授权码交给服务端登录（doLogin），登录回调依次收到 beforeLogin、afterLogin 或 loginFailed
     */
    fun login(type: LoginType, activity: Activity) {
        // beforeLogin goes out before authorization starts, including for types that fail at once
        // in the else branch.
        for (callBack in loginCallBacks) {
            callBack.beforeLogin()
        }
        // The server receives the enum ordinal as login_type, so reordering LoginType changes the
        // value sent for each platform.
        val onCode: (String) -> Unit = { code -> doLogin(type.ordinal, code) }
        when (type) {
            LoginType.WeChat -> WXAccount.getInstance(activity).sendAuth(true, object : AuthCallback {
                override fun onCode(code: String) = onCode(code)
                override fun onAuthSuccess(userInfo: WxUserInfo, openid: String) = Unit
                override fun onAuthFailed(errorCode: Int) = notifyLoginCallBackFailed()
            })
            LoginType.DouYin -> {
                // Registered before authorize starts, so a code or failure handed back through the
                // entry activity has a handler waiting.
                DouYinSession.waitForAuthCode(onCode, ::notifyLoginCallBackFailed)
                DouYinOpenApiFactory.create(activity).authorize(Authorization.Request().apply {
                    scope = "user_info"
                    state = "login"
                    callerLocalEntry = DouYinEntryActivity::class.java.name
                })
            }
            LoginType.KuaiShou -> KwaiAuthAPI.authorize(activity, "user_info", object : KwaiAuthAPI.AuthListener {
                override fun onSuccess(code: String) = onCode(code)
                override fun onFailed(errorCode: Int, message: String) = notifyLoginCallBackFailed()
            })
            else -> notifyLoginCallBackFailed()
        }
    }

    /**
     * Only a server message clears state; the request takes the openid, or an empty string after a
     * device login, and saves the user id into uid before both profile and config are cleared and
     * watchers get onLogout.
     */
    fun logout() {
        RetrofitManager.l<LoginApi, Any?>(
            kClass = LoginApi::class.java,
            apiMethod = {
                val openid = getUserInfo()?.openid ?: ""
                logout(openid = openid)
            }, onMessage = {
                uid = getUserId()
                setUserInfo(null)
                setUserConfig(null)
                notifyLogoutWatchers()
            }
        )
    }

    /**
     * Public wrapper so code outside this object can call onLoginFailed on every login watcher.
     */
    fun reportLoginFailure(code: Int, message: String) {
        notifyLoginFailure(code, message)
    }

    /**
     * Sends the platform code and type to the server; success goes to onThirdLoginSuccess, and all
     * three failure paths show the same toast and call loginFailed on the login callbacks.
     */
    fun doLogin(thirdType: Int, thirdCode: String) {
        RetrofitManager.l<LoginApi, LoginBean>(
            kClass = LoginApi::class.java,
            apiMethod = {
                login(LoginParam(login_type = thirdType, code = thirdCode))
            }, onMessage = {
                if (it.code == 0 && it.data != null) {
                    onThirdLoginSuccess(it.data!!, thirdType)
                } else {
                    // Login watchers get no onLoginFailed on this path; the login callbacks do.
                    IKLog.d(TAG, "登录接口错误  code=====${it.code}")
                    ToastUtils.show("登录失败")
                    notifyLoginCallBackFailed()
                }
            }, onError = {
                IKLog.d(TAG, "登录接口错误  code=====${it.code}")
                ToastUtils.show("登录失败")
                notifyLoginCallBackFailed()
            }, onLocalError = {
                IKLog.d(TAG, "登录接口错误")
                ToastUtils.show("登录失败")
                notifyLoginCallBackFailed()
            }
        )
    }


}
