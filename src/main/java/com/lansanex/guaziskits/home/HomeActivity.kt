/*
 * Runs the home screen: a view pager of tab fragments driven by a custom tab bar, plus an app
 * update check, a repeating heartbeat track and a receiver for the resident notification's
 * buttons. onCreate loads the user config, starts the heartbeat, builds the views, registers the
 * receiver and routes any deep link on the launch intent. Each checked tab id maps to a fragment
 * class name, and switchTab turns that name into a pager index. onDestroy unregisters the receiver
 * that onCreate registered, and onNewIntent maps a 1-based "tab" extra onto a tab view.
 */
package com.lansanex.guaziskits.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cylatia.appupdate.UpdateFragment
import com.cylatia.base.activity.BaseActivity
import com.cylatia.track.Trackers
import app.common.AppConfig as ConfigManager
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import home.pager.HomePagerAdapter
import com.lansanex.guaziskits.databinding.ActivityHomeBinding
import com.lansanex.guaziskits.home.keepdrama.KeepDramaFragment
import com.lansanex.guaziskits.home.mine.AppUpdateBean
import com.lansanex.guaziskits.home.mine.MineFragment
import com.lansanex.guaziskits.home.mine.SettingViewModel
import com.lansanex.guaziskits.home.theater.choice.ChoiceFragment
import com.lansanex.guaziskits.login.UserConfigViewModel
import app.notify.resident.ResidentNotifier
import com.lansanex.guaziskits.trackbean.GuaZiAppStartPageShow
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiPermanentNotifyClick
import com.lansanex.guaziskits.trackbean.HeartBeatTrack
import com.lansanex.guaziskits.view.HomeTabLayout
import route.GuaziskitsRoute
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity<ActivityHomeBinding>(ActivityHomeBinding::inflate) {

    /**
     * Scoped to this activity by the viewModels delegate; the get() properties below only read
     * these delegates.
     */
    private val settingViewModelLazy by viewModels<SettingViewModel>()
    /**
     * Built on first use with the activity's fragment manager; the pager setup and all tab lookups
     * share this one instance.
     */
    private val pagerAdapterLazy by lazy { HomePagerAdapter(supportFragmentManager) }
    private val pagerAdapter get() = pagerAdapterLazy
    private val settingViewModel get() = settingViewModelLazy
    /**
     * Assigned in onCreate; nullable, so calls made through ?. before then are skipped.
     */
    private var userConfigViewModel: UserConfigViewModel? = null
    private lateinit var residentBroadCast: BroadcastReceiver

    fun switchTab(tabFragmentClassName: String) {
        IKLog.d("首页切换Tab id:" + tabFragmentClassName)
        // A negative index means the adapter holds no fragment of that class, so the pager stays
        // on its current page.
        val b: Int = pagerAdapter.getFragmentIndex(tabFragmentClassName)
        if (b < 0) {
            return
        }
        // Passing false jumps straight to the page with no scroll animation.
        binding?.pager?.setCurrentItem(b, false)
    }

    fun selectDefaultTab() {
        binding?.tabLayout?.selectTabById(R.id.rb_home)
    }

    /** 精选: where the 追剧 tab's empty bars send the user. */
    fun openDramaTab() {
        selectDefaultTab()
    }

    fun initHomeTab() {
        binding?.apply {
            // Each checked id sends a click track with tab_type 2, 1 or 3; any other id falls back
            // to ChoiceFragment and sends no track.
            tabLayout.onCheckChangeLis = { checkedId ->
                switchTab(
                    when (checkedId) {
                        R.id.rb_home -> {
                            // 主页事件上报 2:首页
                            Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 2))
                            ChoiceFragment::class.java.name
                        }

                        R.id.rb_treasure -> {
                            // 主页事件上报 1:追剧
                            Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1))
                            KeepDramaFragment::class.java.name
                        }

                        R.id.rb_mine -> {
                            // 主页事件上报 3:我的
                            Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 3))
                            MineFragment::class.java.name
                        }

                        else -> ChoiceFragment::class.java.name
                    }
                )
            }

            // Both arguments are ignored, and the empty body makes a refresh click on a tab do
            // nothing.
            tabLayout.onClickTabRefresh = { _, _ ->

            }
            // Selected once the listener is set, so the pager follows to 精选.
            tabLayout.selectTabById(R.id.rb_home)
        }
    }

    private fun consumeTabLongClick(view: View): Boolean {
        // Returning true marks the long click as consumed, so no further long-click handling runs
        // for that view.
        return true
    }

    fun initViews() {
        binding?.apply {
            textView.setVisibility(View.GONE)
            textView.setOnLongClickListener { view -> consumeTabLongClick(view) }
        }
        // The pager needs its adapter before initHomeTab selects the default tab, because that
        // selection switches the pager's page.
        initViewPager()
        initHomeTab()
        settingViewModel.checkAppUpdate(0)
        // The update result arrives through this LiveData; with the activity as owner it is
        // delivered only while the activity is at least started.
        settingViewModel.updateBeanLiveData.observe(this) { it ->
            showUpgradeDialog(it)
        }
    }

    fun initViewPager() {
        binding?.pager?.apply {
            adapter = pagerAdapter
            // The limit equals the fragment count, so with 3 fragments no page is destroyed when
            // the user switches tabs.
            offscreenPageLimit = pagerAdapter.getFragments().size
        }
    }

    private fun showUpgradeDialog(bean: AppUpdateBean) {
        // The dialog shows only when an upgrade is needed and a download URL exists; need_upgrade
        // true with an empty apk_url shows nothing.
        if (bean.need_upgrade && !TextUtils.isEmpty(bean.apk_url)) {
            UpdateFragment.update(
                this,
                bean.force  /* 是否强制更新 */,
                bean.apk_url/* 下载地址 */,
                "${this.packageName}${bean.version_name}.apk"/* 指定下载新版apk的命名 */,
                bean.upgrade_text ?: ""  /* 格式化后的升级内容文案 */,
                this.packageName,
                bean.md5, null
            )
        }
    }

    /**
     * 注册永久通知的广播
     */
    fun registerResidentReceiver() {
        residentBroadCast = object : BroadcastReceiver() {
            override fun onReceive(context: Context, newIntent: Intent?) {
                val pair = ConfigManager.getContinueSkit()
                // This runs before the action is checked, so every broadcast of either action
                // sends this track, with a null id when no skit is stored.
                Trackers.sendTrackData(GuaZiPermanentNotifyClick(pair?.first))
                when (newIntent?.action) {
                    "com.guaziskits.resident.continue" -> {
                        // 继续观看永久通知栏 应用内页面展示大事件
                        Trackers.sendTrackData(
                            GuaZiAppStartPageShow(1, 1, pair?.first, 1)
                        )
                        // With no stored skit there is nothing to resume, so only the two tracks
                        // are sent.
                        if(pair == null){
                            return
                        }
                        // The pair holds the skit id first and a nested pair whose first element
                        // is the name.
                        val skitId = pair.first
                        val skitName = pair.second.first
                        // These three entries are the parameters passed to the skits_play route.
                        val data = mutableMapOf<String, Any>()
                        data["skits_id"] = skitId
                        data["skits_name"] = skitName
                        data["skits_start_from"] = 1
                        //continue
                        GuaziskitsRoute.openPage(
                            this@HomeActivity,
                            "guaziskits://skits_play", data
                        )
                    }

                    "com.guaziskits.resident.close" -> {
                        //close
                        ResidentNotifier.stopResident(context)
                    }
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction("com.guaziskits.resident.continue")
            addAction("com.guaziskits.resident.close")
        }
        // onDestroy unregisters this receiver, so it must be assigned and registered during
        // onCreate; the lateinit field throws if read before assignment.
        // Only the app's own notification sends these, so the receiver is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From TIRAMISU on, the export flag is passed explicitly; older versions use the
            // two-argument overload.
            registerReceiver(residentBroadCast, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(residentBroadCast, filter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userConfigViewModel = ViewModelProvider(this).get(UserConfigViewModel::class.java)
        // The config request is made at once, before the views are built.
        userConfigViewModel?.getUserConfig()
        // Sends one heartbeat at once, then one every 30 000 ms while the activity lives.
        lifecycleScope.launch {
            // lifecycleScope cancels this coroutine when the activity is destroyed, so the loop
            // ends at its next delay.
            while (true) {
                Trackers.sendTrackData(HeartBeatTrack())
                delay(1000L * 30)
            }
        }
        initViews()
        registerResidentReceiver()
        // A data URI on the launch intent is passed to the router as a string only after the views
        // and receiver are set up.
        intent?.data?.let { uri ->
            GuaziskitsRoute.navigate(this, uri.toString())
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate.
        unregisterReceiver(residentBroadCast)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("tab")) {
            // The extra is 1-based: a value of 1 becomes index 0. A value of 0, or one above the
            // fragment count, falls back to the default tab.
            val index = intent.getIntExtra("tab", 1) - 1
            if (index < 0 || index >= pagerAdapter.getFragments().size) {
                selectDefaultTab()
            } else {
                val tabView = findViewById<HomeTabLayout>(R.id.homeTabGroup)
                // Clicks the child view at that index of the tab group, as if the user had tapped
                // it.
                tabView[index].performClick()
            }

        }
    }
}
