/*
 * Lets the user choose how to sign in: a phone/password login screen, or WeChat, DouYin or
 * KuaiShou through UserManager.login, each allowed only once the agreement toggle is selected. The
 * activity registers one LoginCallBack with UserManager in onCreate and removes it in onDestroy.
 * That callback shows the loading mask before a login and hides it afterwards. After a login
 * succeeds it requests the user config, and the LiveData observer then opens HomeActivity and
 * closes this screen.
 */
package com.lansanex.guaziskits.login

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.resource.ResourceHelper as ResUtils
import com.cylatia.base.activity.BaseActivity
import app.toast.ToastUtils
import app.common.ActivityLauncher
import app.common.DimensionUtils as StatusBarUtils
import com.cylatia.track.TrackInit
import com.lansanex.guaziskits.LoginCallBack
import com.lansanex.guaziskits.LoginType
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.databinding.ActivityChooseLoginBinding
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 登录选择界面
 * 提供多种登录方式：微信、抖音、快手等
 */
class LoginChooseActivity : BaseActivity<ActivityChooseLoginBinding>(ActivityChooseLoginBinding::inflate) {

    /**
     * Created lazily and scoped to this activity, so afterLogin and observeUserConfig share one
     * instance and one userConfigLiveData.
     */
    private val viewModel: UserConfigViewModel by viewModels()

    /**
     * 登录回调
     */
    private val loginCallBack = object : LoginCallBack {
        /**
         * 登录失败回调
         */
        override fun loginFailed() {
            // Posts the hide to the main dispatcher rather than touching the views directly, so it
            // runs on the UI thread whichever thread reports the failure.
            CoroutineScope(Dispatchers.Main).launch {
                bindingOf()?.loadingMask?.visibility = View.GONE
                bindingOf()?.progressBar?.visibility = View.GONE
            }
        }

        /**
         * 开始登录回调
         * 显示加载中进度条
         */
        override fun beforeLogin() {
            bindingOf()?.loadingMask?.visibility = android.view.View.VISIBLE
            bindingOf()?.progressBar?.visibility = android.view.View.VISIBLE
        }

        /**
         * 登录完成回调
         */
        override fun afterLogin() {
            // Starts the config fetch; the resulting userConfigLiveData emission is what
            // observeUserConfig turns into navigation to HomeActivity.
            viewModel.getUserConfig()
            CoroutineScope(Dispatchers.Main).launch {
                bindingOf()?.loadingMask?.visibility = View.GONE
                bindingOf()?.progressBar?.visibility = View.GONE
            }
            // The id is converted with toString, so the tracker gets a string form of whatever
            // getUserId returns.
            TrackInit.setUid(UserManager.getUserId().toString())
        }
    }

    /**
     * 初始化视图
     * @return Unit
     */
    fun initViews() {
    }

    /**
     * 观察用户配置变化
     * @return Unit
     */
    fun observeUserConfig() {
        // Any emission navigates, and the value itself is ignored; finishing afterwards removes
        // this screen from the back stack.
        viewModel.userConfigLiveData.observe(this) {
            ActivityLauncher.start(this@LoginChooseActivity, HomeActivity::class.java)
            finish()
        }
    }

    /**
     * 创建页面
     * @param savedInstanceState 保存的实例状态
     * @return Unit
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingOf()?.run {
            // 设置状态栏占位视图高度
            statusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight(this@LoginChooseActivity)

            // 隐私协议选择框点击事件
            ivAgree.setOnClickListener {
                // The view's selected flag is the only record of consent, and every login path
                // checks it.
                ivAgree.isSelected = !ivAgree.isSelected
            }

            // 跳转登录页
            btnLogin.setOnClickListener {
                // Password login is gated by the same flag but hands off to LoginActivity and
                // finishes this screen.
                if (ivAgree.isSelected) {
                    ActivityLauncher.start(this@LoginChooseActivity, LoginActivity::class.java)
                    finish()
                } else {
                    ToastUtils.show("请先阅读并同意隐私政策与用户服务协议")
                }
            }

            // 用户服务协议
            tvUserAgreement.setOnClickListener {
                val url = ResUtils.getString(R.string.saas_user_agreement_url)
                ActivityLauncher.startWithBundle(this@LoginChooseActivity, CommonWebActivity::class.java) {
                    // The CommonWebActivity opened here receives the URL and title under the key
                    // WEBKIT_PARAMS.
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url, "用户服务协议"))
                }
            }

            // 隐私政策
            tvPrivacyPolicy.setOnClickListener {
                val url = ResUtils.getString(R.string.saas_privacy_policy_url)
                ActivityLauncher.startWithBundle(this@LoginChooseActivity, CommonWebActivity::class.java) {
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url, "隐私政策"))
                }
            }

            // 微信登录
            btnWeChat.setOnClickListener {
                loginWeChat()
            }

            // 抖音登录
            btnDouYin.setOnClickListener {
                loginDouYin()
            }

            // 快手登录
            btnKuaiShou.setOnClickListener {
                loginKuaiShou()
            }

            initViews()
        }

        // Registered once per onCreate with this activity as lifecycle owner, so emissions are
        // delivered only while the activity is at least started.
        observeUserConfig()

        // 注册登录回调
        UserManager.addLoginCallBack(loginCallBack)
    }

    /**
     * 微信登录
     * @return Unit
     */
    fun loginWeChat() {
        bindingOf()?.apply {
            // The check sits inside apply, so if bindingOf() returns null, neither the toast nor
            // the login happens.
            if (!ivAgree.isSelected) {
                ToastUtils.show("请先阅读并同意隐私政策与用户服务协议")
                return
            }
            UserManager.login(LoginType.WeChat, this@LoginChooseActivity)
        }
    }

    /**
     * 抖音登录
     * @return Unit
     */
    fun loginDouYin() {
        // Comparing with false means a null binding makes the test false, so the login goes ahead
        // without checking consent, unlike loginWeChat.
        if (bindingOf()?.ivAgree?.isSelected == false) {
            ToastUtils.show("请先阅读并同意隐私政策与用户服务协议")
            return
        }

        UserManager.login(LoginType.DouYin, this)
    }

    /**
     * 快手登录
     * @return Unit
     */
    fun loginKuaiShou() {
        if (bindingOf()?.ivAgree?.isSelected == false) {
            ToastUtils.show("请先阅读并同意隐私政策与用户服务协议")
            return
        }

        UserManager.login(LoginType.KuaiShou, this)
    }

    /**
     * Draws content under the status bar, which is why onCreate sizes the statusBar spacer to the
     * status bar height.
     */
    override fun isImmersive(): Boolean = true

    override fun useDarkStatusBarFont(): Boolean = true

    /**
     * 页面销毁时调用
     * @return Unit
     */
    override fun onDestroy() {
        // Pairs with addLoginCallBack in onCreate so UserManager no longer calls into this
        // destroyed activity's binding.
        super.onDestroy()
        // 注销登录回调
        UserManager.removeLoginCallBack(loginCallBack)
    }
}
