/*
 * Shows the about screen: a version label, three web document links, log upload, account
 * deregistration and an update check. onCreate sets up the click handlers first, then subscribes
 * to both view models, and only then asks for the app config. The config decides whether the
 * update-check row is shown. Tapping that row asks SettingViewModel to check, and the result comes
 * back through either the update-bean or the failure LiveData, ending in an update dialog or a
 * toast. Log-upload state is cleared whenever the activity stops.
 */
package com.lansanex.guaziskits.home.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.cylatia.appupdate.UpdateFragment
import com.cylatia.base.activity.BaseActivity
import com.cylatia.log.LogUploadUtil
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.config.AppConfigBean
import com.lansanex.guaziskits.config.AppConfigViewModel
import com.lansanex.guaziskits.databinding.ActivityAboutUsBinding
import app.exit.clickWithDebounce as click
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam
import app.cache.CacheDirectoryUtils
import app.common.ActivityLauncher
import app.device.DeviceInfo
import app.toast.ToastUtils
import app.update.UpdateListener
import app.resource.ResourceHelper as ResUtils

class AboutAsActivity : BaseActivity<ActivityAboutUsBinding>(ActivityAboutUsBinding::inflate) {

    /**
     * Both view models come from viewModels(), so they are scoped to this activity and outlive
     * configuration changes.
     */
    private val settingViewModel: SettingViewModel by viewModels()
    private val appConfigViewModel: AppConfigViewModel by viewModels()
    /**
     * Neither update outcome triggers extra work on this screen.
     */
    private val updateCallback = object : UpdateListener{
        override fun onSuccess() {}
        override fun onFailure() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        observeViewModels()

    }

    private fun observeViewModels() {
        settingViewModel.updateBeanLiveData.observe(this){
            handleUpdateBean(it)
        }
        settingViewModel.updateCheckFailLiveData.observe(this){
            handleUpdateCheckFailure(it)
        }
        appConfigViewModel.appConfigLiveData.observe(this){
            handleAppConfig(it)
        }
        // The request goes out only after the observer above is attached, and its result drives
        // handleAppConfig.
        appConfigViewModel.getAppConfig()
    }

    private fun handleAppConfig(data: AppConfigBean){
        // A null or false flag hides the update-check row, so the row is visible only when the
        // config explicitly says true.
        if(data?.show_upgrade_btn == true){
            binding?.firstText?.visibility = VISIBLE
        }else{
            binding?.firstText?.visibility = GONE
        }
    }

    private fun handleUpdateCheckFailure(unused: Void){
        ToastUtils.show("检测更新失败")
    }

    private fun handleUpdateBean(appUpdateBean: AppUpdateBean){
        // An update dialog needs both the upgrade flag and a non-empty APK URL. For example,
        // need_upgrade true with an empty apk_url still falls through to the already-up-to-date
        // toast.
        if (appUpdateBean.need_upgrade && !TextUtils.isEmpty(appUpdateBean.apk_url)){
            // The save name is packageName + version_name + ".apk" with no separator, e.g.
            // "com.lansanex.guaziskits" and "2.1.0" give "com.lansanex.guaziskits2.1.0.apk".
            UpdateFragment.show(
                context = this,
                force = appUpdateBean.force,
                remoteUrl = appUpdateBean.apk_url?:"",
                apkSaveName = packageName + appUpdateBean.version_name +".apk",
                description = appUpdateBean.upgrade_text?:"",
                apkId = packageName,
                md5 = appUpdateBean.md5,
                listener = updateCallback,
            )
        }else{
            ToastUtils.show("当前已是最新版本")
        }
    }

    private fun initView() {
        binding?.apply {
            // The label is joined with no space, so versionName 2.1.0 is shown as version2.1.0.
            actionText.text = "version" + packageManager.getPackageInfo(packageName,0).versionName
            thirdText.click {
                val url = ResUtils.getString(R.string.user_privacy_url)
                // Each of the three document rows opens CommonWebActivity with a WebKitParam under
                // the WEBKIT_PARAMS key, pairing a URL from string resources with a page title.
                ActivityLauncher.startActivity(this@AboutAsActivity,CommonWebActivity::class.java){
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url,"隐私政策"))
                }
            }
            valueText.click {
                val url = ResUtils.getString(R.string.user_secret_url)
                ActivityLauncher.startActivity(this@AboutAsActivity,CommonWebActivity::class.java){
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url,"用户服务协议"))
                }
            }
            labelText.click {
                val url = ResUtils.getString(R.string.vip_protocol_url)
                ActivityLauncher.startActivity(this@AboutAsActivity,CommonWebActivity::class.java){
                    bundleOf("WEBKIT_PARAMS" to WebKitParam(url,"会员服务协议"))
                }
            }
            secondText.click {
                // Passes the app tag, user id, cache paths, version name, country code, a
                // user-agent--OS-version string and the common params to the log uploader.
                LogUploadUtil.startLogUpload(
                    this@AboutAsActivity, "guaziskits",UserManager.getUserId().toString(),CacheDirectoryUtils.getCachePaths()
                    ,DeviceInfo.getVersionName(),DeviceInfo.getCountryCode(),
                ("${DeviceInfo.ua}--${DeviceInfo.osVersion}"),DeviceInfo.commonParams
                )
            }
            contentLayout.click {
                // Only bound accounts reach the deregistration screen, and the click is tracked
                // before launch. Guest accounts get an explanatory toast instead.
                if (UserManager.isBound()){
                    Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 3, click_pos = 35))
                    ActivityLauncher.startActivity(this@AboutAsActivity,UnRegisterActivity::class.java)
                }else{
                    ToastUtils.show("游客账号无需注销\n如需注销正式账号，请登录后操作")
                }
            }
            firstText.click {
                // The outcome arrives asynchronously through updateBeanLiveData or
                // updateCheckFailLiveData, both observed in observeViewModels.
                settingViewModel.checkAppUpdate(1)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // This runs on every stop, not only when the activity finishes, so log-upload state is
        // reset each time the screen is hidden.
        LogUploadUtil.clearState()
    }
}
