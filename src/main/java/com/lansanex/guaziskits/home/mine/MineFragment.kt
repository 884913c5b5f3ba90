/*
 * Shows the signed-in user's profile (avatar, nickname, ID, gold balance, VIP state, bind status),
 * sends a tracking event before opening the screen behind most of its entries, and hosts one feed
 * ad. initView wires the clicks and LiveData observers, registers a user watcher, reads the cached
 * customer-service QR url, and builds the ad listeners and FeedAdManager. Each onResume then
 * reloads balance and VIP info and calls requestAd. The ad callbacks share two flags.
 * needsAdReload gates requests: an ad show clears it, and a click or dislike sets it. adReady is
 * set when an ad loads and cleared once it is shown.
 */
package com.lansanex.guaziskits.home.mine

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.common.ActivityLauncher
import app.common.AppConfig
import app.common.DimensionUtils
import app.common.applyLayout
import app.task.AppTask
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.cylatia.base.fragment.BaseFragment
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import app.bootstrap.ReadyCallback
import com.lansanex.guaziskits.UserManager
import ad.splash.FeedAdManager
import com.lansanex.guaziskits.charge.ChargeViewModel
import com.lansanex.guaziskits.config.AppConfigViewModel
import com.lansanex.guaziskits.databinding.FragmentMineBinding
import com.lansanex.guaziskits.home.mine.dialog.CustomerServiceQRCodeDialog
import com.lansanex.guaziskits.login.BindPhoneActivity
import com.lansanex.guaziskits.login.UserConfigViewModel
import com.lansanex.guaziskits.trackbean.GuaZiAdDataClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataFillTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataRequestTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageShowTrack
import com.lansanex.guaziskits.trackbean.MainPageClickTrack
import app.exit.DisplayUtil
import app.exit.ImageLoader
import app.exit.clickWithDebounce as setOnDebouncedClick
import app.exit.setTextSizeDp
import androidx.core.view.isVisible
import route.GuaziskitsRoute

/**
 * Most entries go through the single onClick, which dispatches by view id; bindPhoneLayout uses a
 * debounced click handler instead.
 */
class MineFragment :
    BaseFragment<FragmentMineBinding>(FragmentMineBinding::inflate),
    View.OnClickListener {

    /**
     * Set to frameContainer in initView; holds the rendered ad view, is resized in onRenderSuccess
     * and is emptied and hidden by resetAdContainer.
     */
    private var adContainer: ViewGroup? = null
    /**
     * True once onFeedAdLoad receives a non-empty list; showFeedAd acts only while it is true, and
     * the callback passed to adManager.show sets it back to false.
     */
    private var adReady = false
    private val tag = "MineFragment_AD"
    private val chargeViewModel: ChargeViewModel by viewModels()
    /**
     * Customer-service QR url; an empty string hides the customer-service entry, and the value is
     * passed as is to the QR dialog.
     */
    private var kefuUrl = ""
    private val appConfigViewModel: AppConfigViewModel by viewModels()
    /**
     * Fetched from the activity's ViewModelProvider in observeViewModels, so it is shared with the
     * host activity; it stays null until initView has run.
     */
    private var userConfigViewModel: UserConfigViewModel? = null
    /**
     * Registered with UserManager in initView and removed in onDestroy; each onReady redraws the
     * profile from UserManager.
     */
    private val userListener = object : ReadyCallback {
        override fun onReady() {
            applyUserInfo()
        }
    }
    /**
     * Passed to adManager.load and attached to every ad tracking event as ad_placement_id.
     */
    private var adSlotId = "YOUR_FEED_AD_SLOT_ID"
    private var adPageName = "我页信息流"

    // 标记是否需要重新加载广告
    private var needsAdReload = true

    /**
     * The order matters. observeViewModels must run before loadKefuConfig, so the appConfig
     * observer exists when a fetch result arrives. createAdListeners must run before onResume, or
     * requestAd finds adManager null and nothing loads.
     */
    override fun initView() {
        binding?.run {
            // The spacer takes the status bar's height.
            spacer.layoutParams.height = DimensionUtils.getStatusBarHeight(requireContext())

            mineAvatarIv.setOnClickListener(this@MineFragment)
            mineUserNameTv.setOnClickListener(this@MineFragment)
            chargeLayout.setOnClickListener(this@MineFragment)
            vipEntryIv.setOnClickListener(this@MineFragment)
            consumeRecordLayout.setOnClickListener(this@MineFragment)
            goldRecordLayout.setOnClickListener(this@MineFragment)
            customerServiceTv.setOnClickListener(this@MineFragment)
            // Does the same as tapping the avatar or name; the debounce keeps repeated taps from
            // launching the bind screen twice.
            bindPhoneLayout.setOnDebouncedClick {
                openBindPhoneIfLoggedOut()
            }
            aboutLayout.setOnClickListener(this@MineFragment)
            adContainer = frameContainer
        }

        adjustTextLayout()
        observeViewModels()
        applyUserInfo()
        AppTask.submit(ViewTask())
        UserManager.addUserWatcher(userListener)
        loadKefuConfig()
        createAdListeners()
    }

    /**
     * 监听数据层 LiveData，驱动 UI 状态刷新。
     */
    private fun observeViewModels() {
        // Activity scope, unlike the two by viewModels() fields, which are scoped to this
        // fragment.
        userConfigViewModel = ViewModelProvider(requireActivity()).get(UserConfigViewModel::class.java)
        binding?.run {
            // A null balance is ignored. The gold line is shown only for a positive balance, so a
            // balance of 0 hides it.
            chargeViewModel.goldBalanceLiveData.observe(viewLifecycleOwner) { balance ->
                balance ?: return@observe
                mineUserGoldTV.text = "我的金币：${balance.gold}金币"
                mineUserGoldTV.isVisible = balance.gold > 0
            }
            // The selected state set here is what openVip later reads to choose tracking position
            // 34 for VIP users or 33 otherwise.
            chargeViewModel.vipInfoLiveData.observe(viewLifecycleOwner) { vip ->
                vip ?: return@observe
                if (vip.isVip) {
                    mineVipLogo.visibility = View.VISIBLE
                    vipEntryIv.isSelected = true
                } else {
                    mineVipLogo.visibility = View.GONE
                    vipEntryIv.isSelected = false
                }
            }
            // The emitted value is not used; the profile is redrawn from UserManager.getUserInfo
            // instead.
            userConfigViewModel?.userConfigLiveData?.observe(viewLifecycleOwner) {
                applyUserInfo()
            }
            // The url is saved to AppConfig, so the next loadKefuConfig finds it cached and skips
            // the request. A null app_kf_url becomes empty and hides the entry.
            appConfigViewModel.appConfigLiveData.observe(viewLifecycleOwner) {
                kefuUrl = it.app_kf_url ?: ""
                AppConfig.saveQrCodeUrl(kefuUrl)
                updateKefuVisibility()
            }
        }
    }

    /**
     * Ids not listed here are ignored; bindPhoneLayout is handled by its own debounced listener.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.mineAvatarIv, R.id.mineUserNameTv -> openBindPhoneIfLoggedOut()
            R.id.aboutLayout -> openAboutAs()
            R.id.chargeLayout -> openCharge()
            R.id.goldRecordLayout -> openGoldRecord()
            R.id.vipEntryIv -> openVip()
            R.id.customerServiceTv -> showCustomerServiceDialog()
            R.id.consumeRecordLayout -> openConsumeRecord()
        }
    }

    /**
     * 加载KefuData配置
     */
    private fun loadKefuConfig() {
        // The cached url is tried first. Only when it is empty is the config fetched, and its
        // result comes back through the appConfigLiveData observer.
        kefuUrl = AppConfig.getQrCodeUrl()
        if (kefuUrl.isEmpty()) {
            appConfigViewModel.getAppConfig()
        } else {
            updateKefuVisibility()
        }
    }

    /**
     * Runs on every resume, so the page-show event is sent and gold and VIP data are refreshed
     * each time the user returns, for example from the charge or VIP pages.
     */
    override fun onResume() {
        super.onResume()
        Trackers.sendTrackData(
            GuaZiMainPageShowTrack(3, 31)
        )
        chargeViewModel.loadGoldBalance()
        chargeViewModel.loadVipInfo()
        requestAd()
    }

    private fun openGoldRecord() {
        Trackers.sendTrackData(
            MainPageClickTrack(
                tab = 5,
                pos = 21
            )
        )
        // Both record entries open HistoryActivity and differ only in the string argument and the
        // tracked pos (21 here, 20 for consumption).
        HistoryActivity.start(requireActivity(), "金币记录")
    }

    private fun openConsumeRecord() {
        Trackers.sendTrackData(
            MainPageClickTrack(
                tab = 5,
                pos = 20
            )
        )
        HistoryActivity.start(requireActivity(), "消费记录")
    }

    private fun openCharge() {
        Trackers.sendTrackData(
            GuaZiMainPageClickTrack(
                tab_type = 3,
                click_pos = 32
            )
        )
        GuaziskitsRoute.openPage(requireContext(), "guaziskits://mine_charge")
    }

    private fun openVip() {
        // Reads the selection set by the VIP observer. Before any VIP info arrives it is false, so
        // position 33 is tracked.
        val isVip = binding?.vipEntryIv?.isSelected == true
        val action = if (isVip) 34 else 33
        Trackers.sendTrackData(
            GuaZiMainPageClickTrack(tab_type = 3, click_pos = action)
        )
        GuaziskitsRoute.openPage(requireContext(), "guaziskits://mine_vip")
    }

    private fun openBindPhoneIfLoggedOut() {
        // Bound users get an early return: tapping the avatar or name sends no event and opens
        // nothing.
        if (UserManager.isBound()) return
        Trackers.sendTrackData(
            GuaZiMainPageClickTrack(
                tab_type = 3,
                click_pos = 31
            )
        )
        ActivityLauncher.startActivity(requireActivity(), BindPhoneActivity::class.java)
    }

    private fun openAboutAs() {
        ActivityLauncher.startActivity(requireContext(), AboutAsActivity::class.java)
    }

    /**
     * 显示客服Dialog
     */
    private fun showCustomerServiceDialog() {
        CustomerServiceQRCodeDialog.show(requireActivity().supportFragmentManager, kefuUrl)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun useDarkStatusBarFont(): Boolean {
        return false
    }

    private fun updateKefuVisibility() {
        if (kefuUrl.isEmpty()) {
            binding?.customerServiceTv?.visibility = View.GONE
        } else {
            binding?.customerServiceTv?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without touching the views when UserManager has no user info. The badge and action
     * rows follow the pay switch. A bound account shows its nickname and hides the bind hint, and
     * an unbound one does the reverse.
     */
    private fun applyUserInfo() {
        binding?.run {
            val userInfo = UserManager.getUserInfo()
            userInfo ?: return
            ImageLoader.loadUrl(mineAvatarIv, userInfo.avatar_url, 80)
            mineUserNameTv.text = userInfo.nick_name
            mineUserIdTv.text = "ID：" + userInfo.uid
            badgeLayout.isVisible = UserManager.isAppPaySwitchOn()
            actionLayout.isVisible = UserManager.isAppPaySwitchOn()
            if (userInfo.is_bind) {
                boundNameTv.text = userInfo.nick_name
                boundNameTv.visibility = View.VISIBLE
                bindHintView.visibility = View.GONE
            } else {
                boundNameTv.visibility = View.GONE
                bindHintView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 创建信息流广告回调与广告管理器
     */
    private fun createAdListeners() {
        feedAdListener = object : TTAdNative.FeedAdListener {
            // Request failed: sends a request event with result 0 and the SDK's error code and
            // message.
            override fun onError(i: Int, s: String?) {
                IKLog.d(tag, "load feed ad error : $i, $s")
                Trackers.sendTrackData(
                    GuaZiAdDataRequestTrack(result = 0, ad_placement_type = 2, ad_placement_id = adSlotId, ad_placement_name = adPageName, error_code = i.toString(), error_detail = s)
                )
            }

            override fun onFeedAdLoad(list: List<TTFeedAd?>?) {
                // A null or empty list only logs. No request event is sent and adReady is left
                // unchanged.
                if (null == list || list.isEmpty()) {
                    IKLog.d(tag, "on FeedAdLoaded: ad is null!")
                    return
                }

                IKLog.d(tag, "on FeedAdLoaded")
                adReady = true
                // Only the first ad in the list is handed to the manager; any others are dropped.
                list.firstOrNull()?.let { adManager?.setAd(it) }
                Trackers.sendTrackData(
                    GuaZiAdDataRequestTrack(result = 1, ad_placement_type = 2, ad_placement_id = adSlotId, ad_placement_name = adPageName)
                )
                // The ad is shown straight after a successful load rather than waiting for another
                // resume.
                showFeedAd()
            }
        }

        mediationRenderListener = object : MediationExpressRenderListener {
            override fun onAdClick() {
                IKLog.d(tag, "feed ad onAdClick")
                // 广告点击后需要重新加载广告
                needsAdReload = true
                Trackers.sendTrackData(
                    GuaZiAdDataClickTrack(ad_placement_type = 2, ad_placement_name = adPageName, ad_placement_id = adSlotId)
                )
            }

            override fun onAdShow() {
                IKLog.d(tag, "feed ad onAdShow")
                // 广告显示后标记已加载，避免重复加载
                needsAdReload = false
                // Any ecpm field that is missing is reported as an empty string.
                val adNative = adManager?.getAd()
                val mAdManager = adNative?.mediationManager
                val ecpm = mAdManager?.showEcpm
                Trackers.sendTrackData(
                    GuaZiAdDataShowTrack(
                        result = 1,
                        ad_placement_type = 2,
                        ad_placement_name = adPageName,
                        ad_placement_id = adSlotId,
                        ad_source_id = ecpm?.slotId ?: "",
                        ad_ecpm_number = ecpm?.ecpm ?: "",
                        ad_source = ecpm?.sdkName ?: ""
                    )
                )
            }

            override fun onRenderFail(view: View?, s: String?, i: Int) {
                IKLog.d(tag, "feed ad onRenderFail : $i, $s")
                Trackers.sendTrackData(
                    GuaZiAdDataFillTrack(result = 0, ad_placement_type = 2, ad_placement_name = adPageName, ad_placement_id = adSlotId, error_code = i.toString(), error_detail = s)
                )
            }

            // v and v1 are the rendered width and height, used to keep the ad's aspect ratio at
            // full screen width. For example, a screen width of 1080 and an ad of 640 by 360 give
            // 1080 * 360 / 640 = 607.5, which becomes a height of 607.
            override fun onRenderSuccess(view: View?, v: Float, v1: Float, b: Boolean) {
                IKLog.d(tag, "feed ad onRenderSuccess, width = " + v + " height = " + v1 + " isExpress = " + b)
                Trackers.sendTrackData(
                    GuaZiAdDataFillTrack(result = 1, ad_placement_type = 2, ad_placement_name = adPageName, ad_placement_id = adSlotId)
                )
                if (adManager != null) {
                    adManager?.getAd()?.let {
                        DisplayUtil.setAdView(it.adView)
                        adContainer?.visibility = View.VISIBLE
                        // 改变广告容器的大小
                        val screenWidth = DisplayUtil.getScreenWidth(requireContext())
                        val expectedHeight = (screenWidth * v1 / v).toInt()
                        val params = adContainer?.layoutParams
                        params?.apply {
                            width = screenWidth
                            height = expectedHeight
                            adContainer?.layoutParams = this
                        }
                        // The old ad view is removed first so the container holds a single ad,
                        // which fills it through the -1 (MATCH_PARENT) width and height.
                        adContainer?.removeAllViews()
                        adContainer?.addView(it.adView, ViewGroup.LayoutParams(-1, -1))
                    }
                }
            }
        }

        // Mirrors the click and show handling of the express listener, so either callback path
        // updates needsAdReload and sends the same click and show events.
        adInteractionListener = object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ttNativeAd: TTNativeAd?) {
                IKLog.d(tag, "feed ad onAdClicked")
                // 广告点击后需要重新加载广告
                needsAdReload = true
                Trackers.sendTrackData(
                    GuaZiAdDataClickTrack(ad_placement_type = 2, ad_placement_name = adPageName, ad_placement_id = adSlotId)
                )
            }

            override fun onAdCreativeClick(view: View?, ttNativeAd: TTNativeAd?) {
                IKLog.d(tag, "feed ad onAdCreativeClick")
                // 广告点击后需要重新加载广告
                needsAdReload = true
                Trackers.sendTrackData(
                    GuaZiAdDataClickTrack(ad_placement_type = 2, ad_placement_name = adPageName, ad_placement_id = adSlotId)
                )
            }

            override fun onAdShow(ttNativeAd: TTNativeAd) {
                IKLog.d(tag, "feed ad onAdShow")
                // 广告显示后标记已加载，避免重复加载
                needsAdReload = false
                val adNative = adManager?.getAd()
                val mAdManager = adNative?.mediationManager
                val ecpm = mAdManager?.showEcpm
                Trackers.sendTrackData(
                    GuaZiAdDataShowTrack(
                        result = 1,
                        ad_placement_type = 2,
                        ad_placement_name = adPageName,
                        ad_placement_id = adSlotId,
                        ad_source_id = ecpm?.slotId ?: "",
                        ad_ecpm_number = ecpm?.ecpm ?: "",
                        ad_source = ecpm?.sdkName ?: ""
                    )
                )
            }
        }

        dislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {
                IKLog.d(tag, "feed ad dislike onCancel")
            }

            // Only a dislike selection acts: it removes the ad and allows a reload on the next
            // resume. Cancel and show only log.
            override fun onSelected(i: Int, s: String?, b: Boolean) {
                IKLog.d(tag, "feed ad dislike onSelected, position = " + i + " value = " + s)
                // 广告关闭后需要重新加载广告
                resetAdContainer()
            }

            override fun onShow() {
                IKLog.d(tag, "feed ad dislike onShow")
            }
        }

        // The four listeners are handed over at construction; onDestroy later nulls three of these
        // fields and destroys the manager.
        adManager = FeedAdManager(requireActivity(), feedAdListener, mediationRenderListener, adInteractionListener, dislikeCallback)
    }

    /**
     * 重置广告容器状态，允许重新加载广告
     */
    private fun resetAdContainer() {
        // Does not request a new ad itself. The next onResume sees needsAdReload set and requests
        // one.
        needsAdReload = true
        adContainer?.removeAllViews()
        adContainer?.visibility = View.GONE
    }

    /**
     * 调整文本布局
     */
    private fun adjustTextLayout() {
        binding?.run {
            mineAvatarIv.applyLayout(80, 80, marginLeft = 40, marginTop = 12, marginBottom = 12)

            mineVipLogo.applyLayout(52, 20, marginLeft = 66)

            mineUserNameTv.applyLayout(
                width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, marginTop = 16, marginBottom = 6
            )
            mineUserNameTv.setTextSizeDp(18)

            mineUserIdTv.applyLayout(
                width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, marginBottom = 6
            )
            mineUserIdTv.setTextSizeDp(12)

            mineUserGoldTV.applyLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, marginBottom = 6)
            mineUserGoldTV.setTextSizeDp(14)
        }
    }

    /**
     * 广告请求
     */
    private fun requestAd() {
        // 只有在需要重新加载时才请求广告
        if (!needsAdReload) {
            // Skips both the request event and the load while the current ad has been shown and
            // neither clicked nor dismissed.
            return
        }
        // The request event with result -1 is sent before loading; the outcome follows from
        // feedAdListener as result 1 or 0.
        Trackers.sendTrackData(GuaZiAdDataRequestTrack(result = -1, ad_placement_type = 2, ad_placement_id = adSlotId, ad_placement_name = adPageName))
        // If adManager is null, the request event has already been sent but no load happens.
        adManager?.load(adSlotId)
    }

    /**
     * 显示广告
     */
    private fun showFeedAd() {
        // Both adReady and the mediation manager's isReady must be true; otherwise nothing is
        // shown and adReady stays as it was.
        if (adReady) {
            val hasAd = (adManager?.getAd()?.mediationManager?.isReady == true)
            if (hasAd) {
                adManager?.show {
                    adReady = false
                }
            }
        }
    }

    /**
     * Drops the user watcher first and destroys the ad manager before calling the base class.
     */
    override fun onDestroy() {
        UserManager.removeUserWatcher(userListener)
        feedAdListener = null
        mediationRenderListener = null
        adInteractionListener = null
        adManager?.destroy()
        adManager = null
        super.onDestroy()
    }

    /**
     * Created in createAdListeners and destroyed and nulled in onDestroy; every use goes through a
     * safe call, so calls after destroy do nothing.
     */
    private var adManager: FeedAdManager? = null
    private var feedAdListener: TTAdNative.FeedAdListener? = null

    private var mediationRenderListener: MediationExpressRenderListener? = null

    private var adInteractionListener: TTNativeAd.AdInteractionListener? = null

    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    class ViewTask : AppTask() {
    }
}
