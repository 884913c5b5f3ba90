/*
 * A settings screen that sizes a spacer to the status bar, shows the installed version name and
 * routes each row's tap to its handler. Two of the rows open the shared web page screen, and
 * another uploads logs with user and device details. Logout sends the user to the login chooser.
 * The update check is a round trip: the tap asks SettingViewModel to check, and the answer comes
 * back through two LiveData observers set up in onCreate, which show either the download dialog or
 * a failure toast.
 */
package com.lansanex.guaziskits.home.mine

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.cylatia.appupdate.UpdateFragment
import com.cylatia.base.activity.BaseActivity
import com.cylatia.log.LogUploadUtil
import app.cache.CacheDirectoryUtils
import app.device.DeviceInfo
import app.toast.ToastUtils as ToastUtil
import app.update.UpdateListener
import app.common.ActivityLauncher as ActivityNavigator
import app.common.DimensionUtils as ScreenUtil
import app.resource.ResourceHelper as ResourceUtil
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.databinding.ActivitySettingBinding
import com.lansanex.guaziskits.login.LoginChooseActivity
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam

class SettingActivity : BaseActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {

    private val viewModel: SettingViewModel by viewModels()

    /**
     * One listener instance is reused by every update dialog this screen opens.
     */
    private val callback = EmptyUpdateCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the binding is null, no click listener is set and the version text stays empty.
        viewBinding?.run {
            // 适配状态栏
            heightView.layoutParams.height = ScreenUtil.getStatusBarHeight(this@SettingActivity)
            // 隐私政策
            privacyText.setOnClickListener { openPrivacyPolicy(it) }
            // 用户服务协议
            userProtocolText.setOnClickListener { openUserAgreement(it) }
            // 上传日志
            uploadLog.setOnClickListener { onUploadLogClick(it) }
            // 检查更新
            checkUpdate.setOnClickListener { onCheckUpdateClick(it) }
            // 注销登录
            logoutText.setOnClickListener { onLogoutClick(it) }
            // 设置当前版本显示
            appVersionText.text = "当前版本 ${packageManager.getPackageInfo(packageName, 0).versionName}"
        }

        // Both observers are bound to this activity's lifecycle, so results that arrive after it
        // is destroyed are dropped.
        viewModel.updateBeanLiveData.observe(this) { updateBean -> showUpdateDialog(updateBean) }
        viewModel.updateCheckFailLiveData.observe(this) { showUpdateCheckFailed(it) }
    }

    /**
     * 打开隐私政策
     */
    fun openPrivacyPolicy(view: View) {
        // Privacy policy and user agreement pass their page and title under the same
        // "WEBKIT_PARAMS" key.
        val url = ResourceUtil.getString(R.string.user_privacy_url)
        ActivityNavigator.startWithParams(this, CommonWebActivity::class.java) {
            bundleOf("WEBKIT_PARAMS" to WebKitParam(url,"隐私政策"))
        }
    }

    /**
     * 打开用户服务协议
     */
    fun openUserAgreement(view: View) {
        val url = ResourceUtil.getString(R.string.user_secret_url)
        ActivityNavigator.startWithParams(this, CommonWebActivity::class.java) {
            bundleOf("WEBKIT_PARAMS" to WebKitParam(url,"用户服务协议"))
        }
    }


    /**
     * 上传日志
     */
    fun onUploadLogClick(view: View) {
        uploadLog()
    }

    /**
     * 检查更新
     */
    fun onCheckUpdateClick(view: View) {
        // Nothing is returned here; the outcome reaches showUpdateDialog or showUpdateCheckFailed
        // through the LiveData registered in onCreate.
        viewModel.checkAppUpdate(1)
    }

    /**
     * 退出登录
     */
    fun onLogoutClick(view: View) {
        // The session is cleared before the login chooser starts, and finish removes this screen
        // from the back stack so Back cannot return to it.
        UserManager.logout()
        ActivityNavigator.startWithParams(this, LoginChooseActivity::class.java)
        finish()
    }

    /**
     * 显示更新提示
     */
    fun showUpdateDialog(bean: AppUpdateBean) {
        // When no upgrade is needed, nothing is shown at all, neither a dialog nor a toast.
        if(bean.need_upgrade) {
            // The local file name joins the package and version name with no separator, e.g.
            // "com.lansanex.guaziskits" + "1.2.0" gives "com.lansanex.guaziskits1.2.0.apk".
            UpdateFragment.show(this, bean.force,
                bean.apk_url,// 安装包下载地址
                "${packageName}${bean.version_name}.apk",// 本地apk名称
                bean.upgrade_text, // 摘要信息
                packageName, // 包名
                bean.md5, // md5
                callback
            )
        }
    }

    /**
     * 显示更新检测失败
     */
    fun showUpdateCheckFailed(nothing: Void?) {
        ToastUtil.show("检测更新失败")
    }

    /**
     * Update outcomes are deliberately ignored.
     */
    private class EmptyUpdateCallback : UpdateListener {
        override fun onSuccess() {

        }

        override fun onFailure() {

        }
    }

    /**
     * 上传日志
     */
    private fun uploadLog() {
        // The user id is passed as text, together with the cache directories to collect and a user
        // agent string built as ua followed by two dashes and the OS version.
        LogUploadUtil.startLogUpload(this, "guaziskits",
            UserManager.getUserId().toString(),
            CacheDirectoryUtils.getCachePaths(),
            DeviceInfo.getVersionName(), DeviceInfo.getCountryCode(),
            "${DeviceInfo.ua}--${DeviceInfo.osVersion}", DeviceInfo.commonParams)
    }

    /**
     * Clearing runs on every stop rather than on destroy, so it also happens when the screen is
     * only hidden behind another.
     */
    override fun onStop() {
        super.onStop()
        LogUploadUtil.clearState()
    }

}
