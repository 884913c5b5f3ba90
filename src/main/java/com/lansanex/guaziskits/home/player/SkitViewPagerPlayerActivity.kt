/*
 * Plays one series as a vertical pager of episodes, checking each episode's access before playback
 * and unlocking locked ones with coins or rewarded ads. Startup chains ViewModel replies: history,
 * then series info, then the episode list, which builds the adapter. After that, page changes
 * release the old video, verify the part and, on success, save history and play after a short
 * delay. Locked parts go through buying, the unlock-way query and the pay-or-ad dialogs, tied
 * together by shared flags such as rewardPending, adLoaded and unlockType. The next series is
 * prefetched so the end of the list can open it.
 */
package com.lansanex.guaziskits.home.player

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.cylatia.base.activity.BaseActivity
import app.toast.ToastUtils as ToastUtil
import app.common.ActivityLauncher
import app.common.AppConfig
import com.cylatia.tools.InkeConfig
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.lansanex.guaziskits.UserManager
import ad.splash.RewardAdManager as RewardAdHelper
import com.lansanex.guaziskits.charge.UserCharDialogParam
import com.lansanex.guaziskits.charge.UserChargeDialog
import app.databinding.SmartRefreshPagerBinding as ActivitySkitViewPagerPlayerBinding
import app.exit.ViewModelStoreHolder as ViewModelUtil
import app.exit.clickWithDebounce as singleClick
import com.lansanex.guaziskits.home.keepdrama.KeepDramaViewModel
import com.lansanex.guaziskits.home.player.SkitPlayViewModel.SkitPartState
import com.lansanex.guaziskits.player.pager.SkitPartPagerAdapter
import com.lansanex.guaziskits.player.pager.SkitPartViewHolder
import com.lansanex.guaziskits.trackbean.GuaZiAdDataClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataFillTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataRequestTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiPlayingPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiPlayingPageShow
import com.lansanex.guaziskits.trackbean.GuaZiPopClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiPopShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiRechargePageShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiSkitPartStartTrack
import com.lansanex.guaziskits.trackbean.GuaZiSkitsPartEndTrack
import com.lansanex.guaziskits.push.ResidentService
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager

class SkitViewPagerPlayerActivity :
    BaseActivity<ActivitySkitViewPagerPlayerBinding>(ActivitySkitViewPagerPlayerBinding::inflate) {
    private val logTag = "SkitViewPager"
    private val adLogTag = "SkitViewPager_AD"

    /**
     * Pager index of the part that last began playing; only playResource sets it. When focus
     * returns with rewardPending set, the pager jumps back here. It stays -1 until the first play.
     */
    private var savedPagerPosition = -1
    /**
     * Last position handled by onPageSelected, so repeated callbacks for the same page do not
     * verify the part again.
     */
    private var lastSelectedPosition = -1
    private var firstLaunch = true
    /**
     * Allows only one next-series lookup at a time. A splicing hit or a recommend reply resets it;
     * the fallback from splicing to recommend keeps it set until the recommend reply arrives.
     */
    private var splicingRequested = false
    /**
     * Becomes true at the first playResource. From then on startFromExtra returns null, so the
     * launch source is reported only up to the first start.
     */
    private var playStarted = false
    /**
     * Set by switchToPart and cleared by the next skitsFrom read.
     */
    private var fromPartSelect = false
    /**
     * When true, regaining window focus moves the pager back to savedPagerPosition and clears the
     * flag. It is set when an unlock is dismissed or an ad reward is invalid.
     */
    private var rewardPending = false
    /**
     * Result of the last onRewardArrived; handleRewardAdClose reads it and then resets it.
     */
    private var rewardValid = false
    /**
     * True while a loaded or cached ad is held. loadRewardAd sends no request while it is set.
     */
    private var adLoaded = false
    /**
     * 0 for a first unlock ad, 1 for a see-again ad. It selects adSlotId and which free-times
     * value the see-again dialog shows.
     */
    private var unlockType = 0
    /**
     * Playback position, in seconds, of the page being left. onPageSelected captures it, and the
     * next playResource saves it for lastPlayedPart.
     */
    private var lastPlayPosition = 0L
    /**
     * Id of the series to open when this one ends, filled by splicing or recommend replies.
     */
    private var nextSkitId: Int? = null
    private var lastPlayedPart: PartInfo? = null

    private val playViewModel: SkitPlayViewModel by lazy {
        ViewModelUtil.of(this).get(SkitPlayViewModel::class.java)
    }
    private val keepDramaViewModel: KeepDramaViewModel by lazy {
        ViewModelUtil.of(this).get(KeepDramaViewModel::class.java)
    }
    private var pagerAdapter: SkitPartPagerAdapter? = null
    /**
     * Chosen by the debug-package flag. In non-debug builds this and unlockAdSlotId hold the same
     * id.
     */
    private val rewardAdSlotId = if (InkeConfig.isDebugPkg) "AD_SLOT_ID_A" else "AD_SLOT_ID_B"
    private val adSlotName = "示例影城_激励视频_解锁视频"
    private val unlockAdSlotId = if (InkeConfig.isDebugPkg) "AD_SLOT_ID_C" else "AD_SLOT_ID_B"
    private var rewardAdManager: RewardAdHelper? = null
    private var showEcpm: MediationAdEcpmInfo? = null
    private var rewardVideoAdListener: TTAdNative.RewardVideoAdListener? = null
    private var rewardAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener? = null
    private var mainHandler: Handler? = null
    // 封面图地址
    private var imgUrl: String = ""

    override fun useDarkStatusBarFont(): Boolean {
        return false
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * Launch source from the intent. It is null when the extra is missing (-1), when the intent is
     * null, or once playback has started.
     */
    private val startFromExtra: Int?
        get() {
            // 已经开始播放后不再返回启动来源
            if (playStarted) {
                return null
            }
            val skitsStartFrom = intent?.getIntExtra("skits_start_from", -1)
            if (skitsStartFrom == -1) {
                return null
            }
            return skitsStartFrom
        }

    private val adSlotId: String
        get() = if (unlockType == 1) unlockAdSlotId else rewardAdSlotId

    /**
     * -1 when the extra or the intent is missing; initPlaySkit closes the page in that case.
     */
    private val skitIdExtra: Int
        get() = intent?.getIntExtra("skits_id", -1) ?: -1
    /**
     * Falls back to the ViewModel's name when the extra is null or empty.
     */
    private val skitName: String
        get() = intent.getStringExtra("skits_name").let {
            if (it.isNullOrEmpty()) {
                playViewModel.playSkitName
            } else {
                it
            }
        }

    /**
     * 首次取值时从intent读取skits_from，之后经过选集切换为11，其余情况为12
     */
    private val skitsFrom: Int
        get() {
            // Reading this getter changes state, so it must be read exactly once per playback
            // start, which playResource does. Example: the first play returns the intent's
            // skits_from (default 0). A play reached through switchToPart returns 11, and a play
            // after a swipe returns 12.
            return if (firstLaunch) {
                firstLaunch = false
                // 首次进入页面的情况
                intent?.getIntExtra("skits_from", 0) ?: 0
            } else {
                if (fromPartSelect) {
                    // 经过了选集流程，清除此标志
                    fromPartSelect = false
                    11
                } else {
                    12
                }
            }
        }

    /**
     * Stores the id and name on the shared ViewModel, where the later LiveData requests read them.
     */
    private fun initPlaySkit() {
        val skitId = skitIdExtra
        // 没有剧id则无法播放，直接关闭页面
        if (skitId == -1) {
            finish()
            return
        }
        playViewModel.playSkitId = skitId
        playViewModel.playSkitName = skitName
    }

    /**
     * 监听数据变化
     */
    private fun observeViewModel() {
        // ViewModel: 当前播放的id与总集数
        playViewModel.historyInfo.observe(this) { t: CheckPrepareToPlayBean ->
            if (t.total_part <= 0) {
                // A history reply with no parts stops the startup chain here, so no episode list
                // is requested.
                return@observe
            }

            playViewModel.playSkitTotalPart = t.total_part
            playViewModel.playSkitHistoryPartId = t.history_part
            // Its reply reaches onCurrentSkitInfo, which asks for the episode list; that reply
            // builds the pager.
            playViewModel.getPlayPartBelongSkitInfo(t.history_part)
        }
        playViewModel.currentSkitInfo.observe(this) { t: PlayPartBelongSkitInfoBean? ->
            onCurrentSkitInfo(t)
        }
        playViewModel.currentSkitIsSubscript.observe(this) { t: Boolean ->
            onSubscriptChanged(t)
        }
        // 某部剧的全部集
        playViewModel.allPartOfSkit.observe(this) { t: AllPartSkitInfo ->
            onAllPartsLoaded(t)
        }
        // 当前播放的剧集的位置
        playViewModel.curPlayPosLiveData.observe(this) { t: Int ->
            onCurPlayPosChanged(t)
        }
        // 权限检测
        playViewModel.playPartBean.observe(this) { t: VerifyPlayPartBean? ->
            onPlayPartReady(t)
        }

        playViewModel.moneyNotEnoughLiveData.observe(this) { t: PartInfo? ->
            onMoneyNotEnough(t)
        }
        playViewModel.skitUnLockWayLiveData.observe(this) { t: SkitUnLockWay ->
            onUnlockWay(t)
        }
        playViewModel.skitEndRecommendLiveData.observe(this) { t: Pair<SkitsEndRecommendBean?, Boolean> ->
            onSkitEndRecommend(t)
        }
        playViewModel.skitSplicingNextLiveData.observe(this) { t: Pair<SkitsSplicingNextBean?, Boolean> ->
            onSplicingNext(t)
        }
        playViewModel.finishActLiveData.observe(this) { t: Void? ->
            onFinishAct(t)
        }
        playViewModel.playRecommendSKitLiveData.observe(this) { t: Boolean ->
            onPlayRecommend(t)
        }
        // All observers are registered before this request starts the history, series info and
        // episode list chain.
        playViewModel.prepareCheck()
        // 预先获取拼接短剧
        requestSplicingNext()
    }

    /**
     * Asks for recommendations with autoplay true, so onSkitEndRecommend opens the recommended
     * series at once.
     */
    private fun onPlayRecommend(t: Boolean) {
        if (t) {
            // 请求推荐短剧数据
            playViewModel.getSkitsEndRecommendData(
                playViewModel.playSkitId,
                playViewModel.currentSkitInfo.value?.tags ?: emptyList(),
                true
            )
        }
    }

    private fun onFinishAct(t: Void?) {
        // A finish request from the ViewModel still saves the current part's progress first.
        saveProgressAndFinish()
    }

    private fun onMoneyNotEnough(t: PartInfo?) {      // 余额不足
        // A part the user cannot afford leads to a query of the unlock ways, answered in
        // onUnlockWay.
        playViewModel.querySkitUnLockWay()
    }

    private fun onUnlockWay(t: SkitUnLockWay) {
        // Without a current part there is nothing to unlock, so only a message is shown.
        if (playViewModel.curPart == null) {
            ToastUtil.show("当前剧集暂不能播放")
            return
        }
        // Way 0 opens the charge dialog in pay-only mode; any other value offers a choice between
        // paying and watching an ad.
        if (t.way == 0) {
            // 仅支持付费解锁
            ToastUtil.show("该剧为热门剧集，仅支持付费解锁")
            showUserChargeDialog(true)
            return
        }
        showPayOrAdDialog(t)
    }

    /**
     * The Boolean is the autoplay flag. With false, only nextSkitId is cached, as for the prefetch
     * from observeViewModel; with true, the series also opens. A null bean leaves nextSkitId null,
     * so a later playNextSkits asks again.
     */
    private fun onSkitEndRecommend(t: Pair<SkitsEndRecommendBean?, Boolean>) {    // 有推荐短剧数据对象
        splicingRequested = false
        nextSkitId = t.first?.skits_id
        if (nextSkitId != null && t.second) {
            playNextSkits()
        }
    }

    private fun onSplicingNext(t: Pair<SkitsSplicingNextBean?, Boolean>) {  // 有拼接短剧数据对象
        // A missing bean or an id of 0 falls back to recommendations with the same autoplay flag.
        if (t.first == null || t.first?.skits_id == 0) {
            // 没有拼接短剧，改为获取推荐短剧
            playViewModel.getSkitsEndRecommendData(
                playViewModel.playSkitId,
                playViewModel.currentSkitInfo.value?.tags ?: emptyList(),
                t.second
            )
            return
        }
        // 获取到了拼接短剧id，直接播放即可
        splicingRequested = false
        nextSkitId = t.first?.skits_id
        if (t.second) {
            playNextSkits()
        }
    }

    /**
     * A null info is ignored. Otherwise the title and cover URL are set and parts 1 through total
     * are requested, using the total stored by the history handler.
     */
    private fun onCurrentSkitInfo(t: PlayPartBelongSkitInfoBean?) {
        if (t != null) {
            playViewModel.playSkitName = t.name
            binding?.titleBar?.setTitle(t.name)
            playViewModel.getAllPartInfo(1, playViewModel.playSkitTotalPart)
            imgUrl = t.img_url
        }
    }

    private fun onSubscriptChanged(t: Boolean) {  // 是否已经追剧
        binding?.subscribeButton?.visibility = if (t) View.GONE else View.VISIBLE
    }

    private fun onAllPartsLoaded(t: AllPartSkitInfo) {  // 当获取到所有集信息时
        // An empty list leaves the pager without an adapter. Every non-empty reply builds a new
        // adapter and runs setupRecycler again.
        if (t.parts.isNotEmpty()) {
            pagerAdapter = SkitPartPagerAdapter(this, t.parts)
            setupRecycler()
        }
    }

    /**
     * Jumps without animation. A changed page fires onPageSelected, which verifies and plays that
     * part.
     */
    private fun onCurPlayPosChanged(t: Int) {
        // 界面滚动到目标位置
        binding?.viewPager?.setCurrentItem(t, false)
    }

    private fun onPlayPartReady(t: VerifyPlayPartBean?) {
        if (t == null) {
            return
        }
        Log.d(logTag, "剧集校验成功=====》state == ${t.state}  url===${t.resource_url}")
        handlePartState(t)
    }

    /**
     * Playable states pass a play type of 1, 2 or 3, which both the start track and the completion
     * track report. States not listed are ignored.
     */
    private fun handlePartState(t: VerifyPlayPartBean) {
        when (t.partState) {
            SkitPartState.PART_NO_PLAY -> {
                // 不可直接播放，尝试购买当前集
                val curPart = playViewModel.curPart
                if (curPart != null) {
                    // Buying may answer through moneyNotEnoughLiveData, which starts the unlock
                    // flow.
                    playViewModel.buyCurrentPart(curPart)
                } else {
                    ToastUtil.show("当前剧集暂不能播放")
                }
            }
            SkitPartState.PART_FREE -> {
                // 免费
                playResource(t.resource_url, 1)
            }
            SkitPartState.PART_HAS_BUY -> {
                // 已购买
                playResource(t.resource_url, 2)
            }
            SkitPartState.PART_ONLY_VIP -> {
                // 仅限vip的
                playResource(t.resource_url, 3)
            }
            else -> {
            }
        }
    }

    /**
     * ==============title==================
     */
    private fun initTitleBar() {
        binding?.let {
            it.titleBar.setBackClickListener {
                val curPart = playViewModel.curPart
                // The position is in ms and is 0 when no player exists. Dividing by 1000
                // truncates, so 65432 ms reports 65 s.
                val currentPositionMills = GSYVideoManager.instance().player?.currentPosition ?: 0L
                val trackData =
                    GuaZiSkitsPartEndTrack(
                        playViewModel.playSkitId,
                        curPart?.no ?: 0,
                        (currentPositionMills / 1000).toInt(),
                        4,
                        2
                    )
                Trackers.sendTrackData(trackData)
                // The title bar finishes the page itself after this listener; progress is saved first.
                saveProgressAndFinish()
            }
            it.titleBar.setTitle(skitName)
        }
    }

    /**================激励视频============ */
    private fun initRewardAd() {
        // Load callbacks keep adLoaded in step with the ad SDK and send request tracks: result -1
        // when loadRewardAd asks, 1 on load, 0 on error.
        rewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                IKLog.d(adLogTag, "load error code = $code, message = $message")
                adLoaded = false
                val trackObj = GuaZiAdDataRequestTrack(
                    result = 0,
                    skits_id = playViewModel.playSkitId,
                    part_no = playViewModel.curPart?.no ?: 0,
                    ad_placement_type = 5,
                    ad_placement_name = adSlotName,
                    ad_placement_id = adSlotId,
                    error_detail = message,
                    error_code = code.toString(),
                )
                Trackers.sendTrackData(trackObj)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                IKLog.d(adLogTag, "onRewardVideoAdLoad")
                adLoaded = true
                fillAdTrack(ad, 1)
            }

            override fun onRewardVideoCached() {

            }

            // Only this cached callback hands the ad to rewardAdManager, so showRewardAdIfReady
            // finds an ad only after caching, not just after loading.
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                IKLog.d(adLogTag, "onRewardVideoCached")
                adLoaded = true
                rewardAdManager?.setAd(ad) // 保存当前广告对象
                fillAdTrack(ad, 2)
            }

            private fun fillAdTrack(ad: TTRewardVideoAd, requestStatus: Int) {
                // Missing eCPM info gives empty strings in the track.
                val mediationAdEcpmInfo = ad.mediationManager?.showEcpm
                // 1: 广告加载成功，其余为广告缓存完成
                val trackObj = if (requestStatus == 1) {
                    GuaZiAdDataRequestTrack(
                        result = 1,
                        skits_id = playViewModel.playSkitId,
                        part_no = playViewModel.curPart?.no ?: 0,
                        ad_placement_type = 5,
                        ad_placement_name = adSlotName,
                        ad_placement_id = adSlotId,
                        ad_source_id = mediationAdEcpmInfo?.slotId ?: "",
                        ad_ecpm_number = mediationAdEcpmInfo?.ecpm ?: "",
                        ad_source = mediationAdEcpmInfo?.sdkName ?: ""
                    )
                } else {
                    GuaZiAdDataFillTrack(
                        skits_id = playViewModel.playSkitId,
                        part_no = playViewModel.curPart?.no ?: 0,
                        result = 1,
                        ad_placement_type = 5,
                        ad_placement_name = adSlotName,
                        ad_placement_id = adSlotId,
                        ad_source_id = mediationAdEcpmInfo?.slotId ?: "",
                        ad_ecpm_number = mediationAdEcpmInfo?.ecpm ?: "",
                        ad_source = mediationAdEcpmInfo?.sdkName ?: ""
                    )
                }
                Trackers.sendTrackData(trackObj)
            }
        }

        rewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                // 广告展示
                IKLog.d(adLogTag, "onAdShow")
                // showEcpm keeps this info so a later bar click reports the same source and eCPM.
                // let runs even for null info. The preload that follows is skipped while adLoaded
                // is still true.
                rewardAdManager?.getAd()?.mediationManager?.showEcpm.let { ecpmInfo ->
                    showEcpm = ecpmInfo
                    val trackObj = GuaZiAdDataShowTrack(
                        skits_id = playViewModel.playSkitId,
                        part_no = playViewModel.curPart?.no ?: 0,
                        result = 1,
                        ad_placement_type = 5,
                        ad_placement_name = adSlotName,
                        ad_placement_id = adSlotId,
                        ad_source_id = ecpmInfo?.slotId ?: "",
                        ad_ecpm_number = ecpmInfo?.ecpm ?: "",
                        ad_source = ecpmInfo?.sdkName ?: ""
                    )
                    Trackers.sendTrackData(trackObj)
                }
                // 预加载下一个广告
                loadRewardAd()
            }

            override fun onAdVideoBarClick() {
                // 广告的下载bar点击事件
                IKLog.d(adLogTag, "onAdVideoBarClick")
                val ecpmInfo = showEcpm
                val trackObj = GuaZiAdDataClickTrack(
                    skits_id = playViewModel.playSkitId,
                    part_no = playViewModel.curPart?.no ?: 0,
                    ad_placement_type = 5,
                    ad_placement_name = adSlotName,
                    ad_placement_id = adSlotId,
                    ad_source_id = ecpmInfo?.slotId ?: "",
                    ad_ecpm_number = ecpmInfo?.ecpm ?: "",
                    ad_source = ecpmInfo?.sdkName ?: ""
                )
                Trackers.sendTrackData(trackObj)
            }

            override fun onAdClose() {
                // 广告关闭
                IKLog.d(adLogTag, "onAdClose")
                handleRewardAdClose()
            }

            override fun onVideoComplete() {
                // 广告视频播放完成时调用
                IKLog.d(adLogTag, "onVideoComplete")
            }

            override fun onVideoError() {
                // 广告视频播放错误时调用
                ToastUtil.show("广告展示失败，请稍后再试")
                IKLog.d(adLogTag, "onVideoError")
                val trackObj = GuaZiAdDataFillTrack(
                    result = 0,
                    ad_placement_type = 5,
                    ad_placement_name = adSlotName,
                    ad_placement_id = adSlotId,
                )
                Trackers.sendTrackData(trackObj)
            }

            // An invalid reward sets rewardPending, so the pager returns to the last played part
            // when focus comes back.
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                // 这里是验证奖励发放状态
                IKLog.d(adLogTag, "onRewardArrived")
                rewardValid = isRewardValid
                if (!rewardValid) {
                    rewardPending = true
                }
            }

            override fun onSkippedVideo() {
                // 用户跳过广告的回调
                IKLog.d(adLogTag, "onSkippedVideo")
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                // 这里是验证奖励发放状态
                IKLog.d(adLogTag, "onRewardVerify")
            }
        }

        // Both listeners are built just above. loadRewardAd and showRewardAdIfReady do nothing
        // while rewardAdManager is null.
        rewardAdManager = RewardAdHelper(this, rewardVideoAdListener!!, rewardAdInteractionListener!!)
    }

    /**
     * ==============充值弹窗==================
     */
    private fun showUserChargeDialog(onlyPay: Boolean) {
        // Without a current part, nothing is tracked or shown.
        val curPart = playViewModel.curPart ?: return
        val trackObj = GuaZiRechargePageShowTrack(
            skits_id = playViewModel.playSkitId,
            part_no = curPart.no,
            from = 4
        )
        Trackers.sendTrackData(trackObj)
        // The dialog opens only once the activity is resumed, so a request made while another
        // screen covers the page waits.
        lifecycleScope.launchWhenResumed {
            UserChargeDialog.show(
                supportFragmentManager,
                UserCharDialogParam(
                    playId = playViewModel.playSkitName,
                    playSkitId = playViewModel.playSkitId,
                    playSkitNo = playViewModel.curPart!!.name,
                    needCoin = playViewModel.curPart!!.coin,
                    playSkitTotalPart = playViewModel.playSkitTotalPart,
                    onlyPay = onlyPay,
                )
            ) { coinAmount, onlyPay, _ ->
                if (onlyPay) {
                    // The callback's onlyPay shadows the parameter. On pay, the flag is cleared
                    // and the purchase retried. Otherwise a pay-only way (0) or an unknown way
                    // marks the unlock pending, and any other way reopens the pay-or-ad dialog.
                    rewardPending = false
                    val curPart = playViewModel.curPart
                    if (curPart != null) {
                        playViewModel.buyCurrentPart(curPart)
                    } else {
                        ToastUtil.show("当前剧集暂不能播放")
                    }
                } else {
                    if (playViewModel.skitUnLockWayLiveData.value != null) {
                        if (playViewModel.skitUnLockWayLiveData.value!!.way == 0) {
                            rewardPending = true
                        } else {
                            // 付费或者广告弹窗
                            showPayOrAdDialog(playViewModel.skitUnLockWayLiveData.value)
                        }
                    } else {
                        rewardPending = true
                    }
                }
            }
        }
    }

    /**
     * 展示付费或者广告弹窗
     */
    private fun showPayOrAdDialog(unLockWay: SkitUnLockWay?) {

        // A null way is ignored.
        if (unLockWay == null) {
            return
        }

        val curPart = playViewModel.curPart

        val trackObj = GuaZiPopShowTrack(
            skits_id = playViewModel.playSkitId,
            part_no = curPart?.no,
            pop_type = 3,
            to_part_no = playViewModel.curPart?.no,
            from = 2,
        )
        Trackers.sendTrackData(trackObj)

        // Result 0 opens the charge dialog, 1 shows an ad with unlockType 0, and any other value
        // sets rewardPending.
        ChoosePayOrAdDialog.show(this, unLockWay.way, unLockWay.free_times) { result ->
            when (result) {
                0 -> {
                    // Cleared so a focus return does not move the pager while this path continues.
                    setShowPayOrAd(false)
                    val curPart = playViewModel.curPart
                    val trackObj = GuaZiPopClickTrack(
                        skits_id = playViewModel.playSkitId,
                        part_no = curPart?.no,
                        pop_type = 3,
                        click_pos = 32,
                    )
                    Trackers.sendTrackData(trackObj)
                    // 充值框的逻辑
                    showUserChargeDialog(false)
                }

                1 -> {
                    setShowPayOrAd(false)
                    val curPart = playViewModel.curPart
                    val trackObj = GuaZiPopClickTrack(
                        skits_id = playViewModel.playSkitId,
                        part_no = curPart?.no,
                        pop_type = 3,
                        click_pos = 31,
                    )
                    Trackers.sendTrackData(trackObj)
                    // 广告逻辑
                    unlockType = 0
                    showRewardAdIfReady()
                }

                else -> {
                    setShowPayOrAd(true)
                }
            }
        }
    }

    private fun setShowPayOrAd(flagShow: Boolean) {
        rewardPending = flagShow
    }

    /**
     * Shows an ad only when one was loaded and the mediation manager reports it ready. Otherwise
     * nothing happens and no message is shown.
     */
    private fun showRewardAdIfReady() {
        if (adLoaded) {
            val mediationManager = rewardAdManager?.getAd()?.mediationManager
            if (mediationManager?.isReady == true) {
                // 直接展示广告
                rewardAdManager?.show {
                    adLoaded = false
                }
            }
        }
    }

    private fun handleRewardAdClose() {
        // see_again_times defaults to 0 and the remaining count to 1, so with no stored count one
        // valid reward already uses it up. A total of -1 skips that check, so the see-again dialog
        // is always offered. Example: remaining 3 becomes 2 and the dialog is shown; remaining 1
        // becomes 0 and the part is verified directly.
        val totalTimes = playViewModel.skitUnLockWayLiveData.value?.see_again_times ?: 0
        val leftTimes = playViewModel.adSeeAgainTimes.value ?: 1

        if (rewardValid) {
            // 激活奖励
            rewardPending = false
            val remainTimes = leftTimes - 1
            playViewModel.adSeeAgainTimes.value = remainTimes
            // The dialog shows free_times after a first-unlock ad and see_again_free_times after a
            // see-again ad; both default to 1.
            val curFreeTimes = if (unlockType == 0) {
                playViewModel.skitUnLockWayLiveData.value?.free_times ?: 1
            } else {
                playViewModel.skitUnLockWayLiveData.value?.see_again_free_times ?: 1
            }
            if (totalTimes != -1 && remainTimes <= 0) {
                // 再看次数已用完，直接校验当前集
                lifecycleScope.launchWhenResumed {
                    verifyPart(playViewModel.curPart)
                }
            } else {
                // 询问是否再看一次广告
                lifecycleScope.launchWhenResumed {
                    AdSeeAgainDialog.show(
                        this@SkitViewPagerPlayerActivity,
                        curFreeTimes,
                        playViewModel.skitUnLockWayLiveData.value?.see_again_free_times ?: 1,
                        {
                            // A see-again ad uses unlockAdSlotId through adSlotId.
                            unlockType = 1
                            showRewardAdIfReady()
                        },
                        {
                            verifyPart(playViewModel.curPart)
                        }
                    )
                }
            }
        } else {
            // Without a valid reward the part stays locked, and the pager returns to the last
            // played part on focus.
            rewardPending = true
        }
        // 重置校验标志
        rewardValid = false
    }

    private fun requestSplicingNext(showDefaultRecommend: Boolean = false) {
        // Returns at once while a request is outstanding, so a call made during the prefetch sends
        // no second request.
        if (splicingRequested) {
            return
        }
        splicingRequested = true
        // 获取拼接短剧id
        playViewModel.getSkitsSplicingNext(playViewModel.playSkitId, showDefaultRecommend)
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. The holder is null when the page is
     * not laid out, and the safe cast then skips the cover.
     */
    private fun setCoverImage(viewPager2: ViewPager2, pos: Int, activity: SkitViewPagerPlayerActivity) {
        viewPager2.getChildAt(0).let {
            (it as RecyclerView).findViewHolderForAdapterPosition(pos).let { viewHolder ->
                (viewHolder as? SkitPartViewHolder)?.coverVideo?.setCoverImage(
                    activity.playViewModel.currentSkitInfo.value?.img_url,
                    2131231026
                )
            }
        }
    }

    /**
     * If the page is not laid out yet, no holder is found and nothing plays. The completion block
     * reports the duration in whole seconds. It then advances one page, or on the last part
     * triggers load-more, whose listener opens the next series after 1.5 s. Example: with 20 parts
     * and curPlayPos 19, 19 + 1 == 20, so load-more runs.
     */
    private fun playVideoAtPosition(viewPager2: ViewPager2, pos: Int, url: String, activity: SkitViewPagerPlayerActivity, from: Int) {
        viewPager2.getChildAt(0).let {
            (it as RecyclerView).findViewHolderForAdapterPosition(pos)?.let { viewHolder ->
                (viewHolder as SkitPartViewHolder).coverVideo.apply {
                    // Resets the view before the new completion block and URL are set.
                    clear()
                    onCompleteBlock = {
                        // 发埋点
                        Trackers.sendTrackData(
                            GuaZiSkitsPartEndTrack(
                                playViewModel.playSkitId,
                                playViewModel.curPart?.no ?: -1,
                                (GSYVideoManager.instance().player.duration / 1000).toInt(),
                                3,
                                from
                            )
                        )
                        val allPartAdapter = activity.pagerAdapter
                        if (allPartAdapter != null) {
                            if (playViewModel.curPlayPos + 1 == allPartAdapter.itemCount) {
                                // 已播放到最后一集
                                activity.binding?.refreshLayout?.autoLoadMore()
                            } else {
                                // 切换到下一集
                                viewPager2.setCurrentItem(viewPager2.currentItem + 1)
                            }
                        }
                    }
                    setUp(url, true, "")
                    twoTouchGone()
                    // Records the new part at progress 0 as soon as it starts.
                    addPlayHistory(playViewModel.curPart, 0)
                }
            }
        }
    }

    /**
     * ==============播放逻辑==================
     */
    private fun playResource(url: String, playType: Int) {
        // 开始播放之前，先记录上一集的播放进度
        addPlayHistory(lastPlayedPart, lastPlayPosition)
        // The history call just above uses the seconds captured in onPageSelected; on the first
        // play lastPlayedPart is null and nothing is sent. The continue-watching entry uses part
        // number 1 when no part is set.
        val currentSkitInfo = playViewModel.currentSkitInfo.value
        // 登记当前播放的剧与集
        AppConfig.saveContinueSkit(
            playViewModel.playSkitId, playViewModel.playSkitName,
            currentSkitInfo?.img_url ?: "", playViewModel.curPart?.no ?: 1
        )
        ResidentService.start(this)
        IKLog.d(logTag, "播放链接========》$url  uriUrl======>${Uri.parse(url)}")
        // 登记播放开始
        val trackData =
            GuaZiSkitPartStartTrack(
                playViewModel.playSkitId, playViewModel.curPart?.no ?: 0, skitsFrom, playType, startFromExtra
            )
        // Set after the track above is built, so the first start still carries the launch source.
        playStarted = true
        Trackers.sendTrackData(trackData)
        // Playback is posted 50 ms later, while savedPagerPosition and lastPlayedPart are updated
        // now, before the video starts.
        playVideoAt(playViewModel.curPlayPos, url, playType)
        savedPagerPosition = playViewModel.curPlayPos

        // 将播放集信息存入暂存记录器
        lastPlayedPart = playViewModel.curPart
    }

    /**
     * A null part sends nothing. Progress is in seconds, except at start, where 0 is passed.
     */
    private fun addPlayHistory(part: PartInfo?, playProgress: Long) {
        // 上报当前播放记录
        part?.let {
            playViewModel.addDramaPlayHistory(it.no, playViewModel.playSkitId, playProgress)
        }
    }

    /**
     * Converts the position from ms to whole seconds before saving. Back, title back,
     * finishActLiveData and opening the next series all end the page this way.
     */
    private fun saveProgressAndFinish() {
        val curPart = playViewModel.curPart
        val currentPositionMills = GSYVideoManager.instance().player?.currentPosition ?: 0L
        addPlayHistory(curPart, currentPositionMills / 1000)
        finish()
    }

    /**
     * ==============生命周期==================
     */

    override fun onBackPressed() {
        saveProgressAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IjkPlayerManager.setLogLevel(8)
        // Cover, playback and skip-ahead posts go through this handler so onDestroy can drop them.
        mainHandler = Handler(Looper.getMainLooper())

        // 初始化标题栏
        initTitleBar()

        // 初始化播放内容
        initPlaySkit()

        // 开启订阅， 开始观察
        observeViewModel()

        IKLog.d(logTag, "是否允许截屏======>${UserManager.canScreenShot()}")
        // 不允许截屏时禁止截屏
        if (!UserManager.canScreenShot()) {
            // FLAG_SECURE keeps this window out of screenshots and screen recordings.
            this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // 设置点击事件
        setupClickListeners()

        // 初始化激励视频
        initRewardAd()
    }

    private fun setupRecycler() {
        binding?.let {
            it.refreshLayout.let { smartRefreshLayout ->
                with(smartRefreshLayout) {
                    // Load-more is the only pull gesture, and it fires on a pull or an explicit
                    // autoLoadMore, not automatically at the list end.
                    setEnableLoadMore(true)
                    setEnableRefresh(false)
                    setEnableAutoLoadMore(false)

                    // 上拉时播放下一部短剧
                    setOnLoadMoreListener {
                        // Uses the layout's own view handler, not mainHandler, so onDestroy does
                        // not cancel this post.
                        handler?.postDelayed({ playNextSkits() }, 1500)
                    }

                    // 设置自定义的Footer样式
                    ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载更多短剧"
                    // These are static fields, so the texts apply to every ClassicsFooter created
                    // afterwards in the process.
                    ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放立即加载短剧"
                    ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载更多短剧..."
                    setRefreshFooter(ClassicsFooter(this@SkitViewPagerPlayerActivity))
                }
            }

            it.viewPager.let { viewPager2 ->
                with(viewPager2) {
                    orientation = ViewPager2.ORIENTATION_VERTICAL
                    adapter = pagerAdapter
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            /**
                             * 避免与当前播放位置或上一次选中位置重复处理
                             */
                            if (position != GSYVideoManager.instance().playPosition && position != lastSelectedPosition) {
                                // The position check skips the page the player already holds or
                                // one just handled. Otherwise the leaving position is saved in
                                // seconds, all videos are released, a cover is shown after 50 ms
                                // and the part is verified.
                                lastSelectedPosition = position
                                // 切换之前先记录播放进度
                                val currentPositionMills = GSYVideoManager.instance().player?.currentPosition ?: 0L
                                lastPlayPosition = currentPositionMills / 1000
                                // 先释放当前播放，再切换到新的剧集
                                GSYVideoManager.releaseAllVideos()
                                showCoverDelayed(position)
                                playPartAt(position)
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        // Drops pending cover, playback and skip-ahead posts so they do not touch the destroyed
        // activity.
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        rewardAdManager?.destroy()
        rewardVideoAdListener = null
        rewardAdInteractionListener = null
        rewardAdManager = null
        super.onDestroy()

        GSYVideoManager.releaseAllVideos()
    }

    /**
     * The new intent is not stored with setIntent, so startFromExtra and the other intent getters
     * still read the launch intent. The page-show track here reads the new extra directly.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val skitStartFrom = intent.getIntExtra("skits_start_from", -1)
            if (skitStartFrom != -1) {
                // 带有启动来源时上报一次页面展示
                Trackers.sendTrackData(GuaZiPlayingPageShow(playViewModel.playSkitId, skitStartFrom))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reports the launch source until playback has started, then tries to load an
        // ad; that is skipped if one is held.
        GSYVideoManager.onResume(false)
        val skitsStartFrom = startFromExtra
        if (skitsStartFrom != null) {
            Trackers.sendTrackData(GuaZiPlayingPageShow(playViewModel.playSkitId, skitsStartFrom))
        }
        loadRewardAd()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Losing focus, as when an ad or dialog covers the window, pauses the video, and regaining
        // it resumes. A pending unlock is resolved by jumping back to savedPagerPosition without
        // animation.
        if (hasFocus) {
            GSYVideoManager.onResume(false)
            if (rewardPending) {
                // 回到当前解锁的集
                binding?.viewPager?.setCurrentItem(savedPagerPosition, false)
                rewardPending = false
            }
        } else {
            GSYVideoManager.onPause()
        }
    }

    private fun showCoverDelayed(position: Int) {
        binding?.viewPager?.let { viewPager2 ->
            mainHandler?.postDelayed({
                setCoverImage(viewPager2, position, this)
            }, 50)
        }
    }

    /**
     * The request track with result -1 marks the ask. The slot and unlockType passed follow the
     * current unlockType.
     */
    private fun loadRewardAd() {
        // 已有加载好的广告则不再加载
        if (adLoaded) {
            return
        }
        val trackObj = GuaZiAdDataRequestTrack(
            result = -1,
            skits_id = playViewModel.playSkitId,
            part_no = playViewModel.curPart?.no ?: 0,
            ad_placement_type = 5,
            ad_placement_name = adSlotName,
            ad_placement_id = adSlotId,
        )
        Trackers.sendTrackData(trackObj)

        rewardAdManager?.loadAd(adSlotId, playViewModel.playSkitId, unlockType)
    }

    /**
     * Only switchToPart passes partNo, and it passes the pager position.
     */
    private fun trackPageClick(clickType: Int, partNo: Int? = null) {
        // The click track reports the playing video's duration.
        playViewModel.curVideoTime = GSYVideoManager.instance().duration
        val trackData = GuaZiPlayingPageClickTrack(
            playViewModel.playSkitId,
            playViewModel.curPart?.no ?: -1,
            playViewModel.curVideoTime.toFloat(),
            clickType,
            partNo
        )
        Trackers.sendTrackData(trackData)
    }

    private fun setupClickListeners() {
        binding?.let { viewBinding ->
            /** 追剧逻辑 */
            viewBinding.subscribeButton.singleClick {
                // An emission of dramaSubscript hides the button and posts true to
                // currentSkitIsSubscript, which onSubscriptChanged also turns into a hidden
                // button.
                keepDramaViewModel.dramaSubscript.observe(this) {
                    binding?.subscribeButton?.visibility = View.GONE
                    playViewModel.currentSkitIsSubscript.postValue(true)
                }
                keepDramaViewModel.subscriptDrama(playViewModel.playSkitId, 0)
                trackPageClick(1)
            }

            /** 选集逻辑 */
            viewBinding.choosePartText.singleClick {
                // 检查 pagerAdapter 是否为空以及索引的有效性
                val adapter = pagerAdapter ?: return@singleClick
                // Clicks do nothing until the episode list has loaded and curPlayPos lies inside
                // it.
                val pagerAdapterCount = adapter.parts.size
                val curPlayPos = playViewModel.curPlayPos
                if (curPlayPos in 0 until pagerAdapterCount) {
                    trackPageClick(2)
                    val curPart = pagerAdapter!!.parts[playViewModel.curPlayPos]
                    // 展示选集弹窗,参数带入
                    NewChoosePartDialog.show(
                        this,
                        playViewModel.playSkitName,
                        playViewModel.playSkitId,
                        playViewModel.playSkitTotalPart,
                        curPart.no,
                        playViewModel.curPlayPos,
                        imgUrl
                    ) { choose, partFrom ->
                        switchToPart(choose, partFrom)
                    }
                }
            }
        }
    }

    private fun switchToPart(part: PartInfo, position: Int) {
        // Off-shelf parts (status 0) are refused. Otherwise fromPartSelect is set before the page
        // change so the next play reports 11. If the chosen position is already current, no page
        // change fires, and the flag waits for the next play.
        if (part.status == 0) {
            ToastUtil.show("剧集下架中")
            return
        }
        trackPageClick(4, position)
        fromPartSelect = true
        binding?.viewPager?.setCurrentItem(position, false)
    }

    private fun verifyPart(part: PartInfo?) {
        // Null parts are ignored; the reply arrives in onPlayPartReady.
        if (part != null) {
            playViewModel.verifyPart(playViewModel.playSkitId, part.no)
        }
    }

    /** 去匹配播放 */
    private fun playPartAt(position: Int) {
        // With no adapter or an out-of-range position, the method only logs.
        val adapter = pagerAdapter ?: return
        val partList = adapter.parts
        if (!(position >= 0 && position < partList.size)) {
            IKLog.d(logTag, "播放集下标错误，下标--->position=$position")
            return
        }
        // 记录下最新播放的集数
        playViewModel.curPlayPos = position
        // 1.获取当前的集信息
        val curPart = partList[position]
        // 2.赋值给播放集
        playViewModel.curPart = curPart
        // 3.更新页面展示
        binding?.choosePartText?.text = "$skitName·${playViewModel.curPart?.name}"
        // 4.调用检验以及播放
        IKLog.d(
            logTag,
            "播放集待校验，下标--->position=$position  name=${curPart.name}  id=${curPart.no}" +
                " 是否下架=${curPart.status == 0} 是否购买=${curPart.is_paid} 集金币=${curPart.coin}"
        )
        // An off-shelf part skips ahead after 1 s. The last part has no next one, so it is
        // verified like any other.
        if (curPart.status == 0 && playViewModel.curPlayPos + 1 < partList.size) {
            // 已下架，1秒后跳到下一集
            ToastUtil.show("当前剧集已下架")
            mainHandler?.let { it.postDelayed({ playNextSkitsAt(partList, this) }, 1000) }
        } else {
            // 验证剧权限
            verifyPart(curPart)
        }
    }

    /**
     * The caller checked that curPlayPos + 1 was in range when posting. The animated page change
     * fires onPageSelected, which runs playPartAt for the next part.
     */
    private fun playNextSkitsAt(partList: List<PartInfo>, activity: SkitViewPagerPlayerActivity) {
        // 播放下一集的数据
        playViewModel.curPart = partList[playViewModel.curPlayPos + 1]
        activity.binding?.viewPager?.setCurrentItem(playViewModel.curPlayPos + 1)
    }

    /** 播放下一短剧 */
    private fun playNextSkits() {
        // With a known next series, this page saves and finishes, then the new one opens with only
        // skits_id. Otherwise a lookup with autoplay is started.
        val skitId = nextSkitId
        if (skitId != null) {
            // 先保存进度并关闭当前页面，再打开下一部短剧
            saveProgressAndFinish()
            ActivityLauncher.start(this, SkitViewPagerPlayerActivity::class.java) { bundleOf("skits_id" to skitId) }
        } else {
            requestSplicingNext(true)
        }
    }

    /**
     * Posted on mainHandler 50 ms later; nothing plays if the binding is gone.
     */
    private fun playVideoAt(position: Int, url: String, from: Int) {
        binding?.viewPager?.let {
            mainHandler?.postDelayed({ playVideoAtPosition(it, position, url, this, from) }, 50)
        }
    }
}
