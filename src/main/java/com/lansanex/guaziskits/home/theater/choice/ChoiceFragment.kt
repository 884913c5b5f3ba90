/*
 * Shows a theater tab page: a three-column grid of recommended skits under a header with a banner
 * carousel and shortcut buttons, a floating continue-watching card, and an interstitial and a
 * banner ad. TheaterViewModel LiveData is observed in observeViewModel and routed to handlers that
 * fill the two adapters, while pull-to-refresh and load-more call back into the view model.
 * initAdListeners builds the ad SDK callbacks and hands them to InterstitialAdManager and
 * BannerAdManager. The fullAdLoaded, bannerLoaded and bannerRequestEnabled flags are shared
 * between those callbacks and onResume and decide when an ad is requested or shown. onDestroyView
 * drops the listeners and destroys both managers.
 */
package com.lansanex.guaziskits.home.theater.choice

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.DimenUtils
import app.common.DimensionUtils
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.databinding.ChoiceBannerBinding
import com.lansanex.guaziskits.databinding.FragmentChoiceBinding
import app.exit.ImageLoader
import app.ui.recycler.Releasable
import ad.splash.BannerAdManager
import ad.splash.InterstitialAdManager
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.cylatia.base.fragment.BaseFragment
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.scwang.smart.refresh.header.MaterialHeader
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBean
import com.lansanex.guaziskits.home.player.RecommendSkitDialog
import com.lansanex.guaziskits.home.theater.BannerBean
import com.lansanex.guaziskits.home.theater.BannerModel
import com.lansanex.guaziskits.home.theater.RecommendDialogBean
import com.lansanex.guaziskits.home.theater.RecommendSkitBean
import com.lansanex.guaziskits.home.theater.RecommendSkitsListBean
import com.lansanex.guaziskits.home.theater.TheaterViewModel
import com.lansanex.guaziskits.trackbean.GuaZiAdDataClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataFillTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataRequestTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageShowTrack
import com.zhpan.bannerview.BannerViewPager
import home.theater.adapter.RecommendSkitAdapter
import route.GuaziskitsRoute

/**
 * Built on BaseFragment with FragmentChoiceBinding; binding is nullable here, so view access goes
 * through binding? and is skipped when the view is gone.
 */
class ChoiceFragment : BaseFragment<FragmentChoiceBinding>(FragmentChoiceBinding::inflate) {
    /**
     * View model scoped to this fragment; always read through getTheaterViewModel.
     */
    private val viewModelDelegate = viewModels<TheaterViewModel>()
    /**
     * Both lazy adapters belong to the fragment object, not its view, so the same adapter
     * instance, with its data and header, is reused when the view is recreated.
     */
    private val recommendAdapterDelegate = lazy {
        RecommendSkitAdapter()
    }
    private val bannerAdapterDelegate = lazy {
        ChoiceBannerAdapter()
    }
    /**
     * Assigned in setupBannerView; updateBanner dereferences it with !!, so banner data is
     * expected only after the header has been set up.
     */
    private var bannerViewPager: BannerViewPager<BannerBean>? = null
    /**
     * Set by showFloatWindow; while false the scroll listener ignores scroll state changes, so a
     * hidden card is never animated.
     */
    private var floatWindowShown: Boolean = false;//悬浮窗是否展示
    private var floatWindowAnimator: ObjectAnimator? = null
    /**
     * Once set, setupRecyclerView reuses it instead of inflating and adding a second header; the
     * banner ad callbacks also reach adContainer through it.
     */
    private var bannerBinding: ChoiceBannerBinding? = null
    private val TAG = "ChoiceFragment_AD"

    //插屏广告
    private var fullAdLoaded = false//是否加载完成广告
    /**
     * Millisecond time of the last interstitial show or close; 0 means no attempt yet, which
     * showInterstitialAd treats as a first call that only records the time.
     */
    private var lastInterstitialTime: Long = 0L
    private val fullScreenAdId = "YOUR_FULL_SCREEN_AD_ID"
    private val fullScreenAdPosition = "剧场tab插屏"
    private var fullScreenAdManager: InterstitialAdManager? = null
    private var fullScreenAdListener: TTAdNative.FullScreenVideoAdListener? = null
    private var fullScreenInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? =
        null
    /**
     * Captured in onAdShow so the later click track reports the same slot, ecpm and source as the
     * show track.
     */
    private var showEcpmInfo: MediationAdEcpmInfo? = null

    //banner广告
    private var bannerLoaded = false
    private val bannerAdId = "YOUR_BANNER_AD_ID"
    private val bannerAdName = "剧场顶部banner"
    private var bannerAdManager: BannerAdManager? = null
    private var bannerAdListener: TTAdNative.NativeExpressAdListener? = null
    private var bannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    /**
     * Gates cancelBannerAd; onAdShow clears it and a click or dislike sets it again, so a new
     * banner is requested on resume only after one of those events.
     */
    private var bannerRequestEnabled = true

    private fun getChoiceBannerAdapter(): ChoiceBannerAdapter {
        return bannerAdapterDelegate.value
    }

    private fun getRecommendSkitAdapter(): RecommendSkitAdapter {
        return recommendAdapterDelegate.value
    }

    private fun getTheaterViewModel(): TheaterViewModel {
        return viewModelDelegate.value
    }

    /**
     * Content is drawn under the status bar; initView offsets it with the spacer.
     */
    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * Order matters: the recycler and banner header exist before the observers fire, the float
     * animator needs binding.container, and the ad managers are built last.
     */
    override fun initView() {
        binding?.also {
            // Pushes content below the status bar, which is transparent on this page.
            it.spacer.layoutParams.height = DimensionUtils.statusBarHeight(requireContext())
            setupRecyclerView()
            it.container.setOnClickListener { view ->
                openHistoryPlay()
            }
            it.refreshLayout.setRefreshHeader(MaterialHeader(requireContext()))
            // Refresh reloads the banner and the first page; the spinner stops in
            // onRecommendSkitsLoaded or onLoadFailed.
            it.refreshLayout.setOnRefreshListener {
                getTheaterViewModel().loadChoiceBannerData()
                getTheaterViewModel().getRecommendSkits()
            }
        }
        observeViewModel()
        setupFloatWindowAnimator()
        initAdListeners()
    }

    private fun setupRecyclerView() {
        binding?.also { it ->
            it.recyclerView.layoutManager = GridLayoutManager(context, 3)
            //添加条目点击回调
            getRecommendSkitAdapter().setItemClickListener(RecommendSkitClickListener())
            // Passing true requests the next page; results arrive through
            // choiceRecommendSkitsMore, not choiceRecommendSkits.
            getRecommendSkitAdapter().setLoadMoreListener(Releasable {
                getTheaterViewModel().getRecommendSkits(true)
            })
            //轮播条
            val headerBinding = bannerBinding ?: ChoiceBannerBinding.inflate(LayoutInflater.from(requireContext())).also { hb ->
                getRecommendSkitAdapter().addHeaderView(hb.root)
                setupBannerView(hb)
            }
            bannerBinding = headerBinding
            // Load-more is enabled before any data; onRecommendMoreLoaded and onLoadFailed turn it
            // off.
            getRecommendSkitAdapter().enableLoadMore(requireContext(), true)
            it.recyclerView.adapter = getRecommendSkitAdapter()
            // A decoration is added on each call, against the RecyclerView of the current view.
            it.recyclerView.addItemDecoration(RecommendSkitAdapter.ThreeColumnDecoration())
            it.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                }

                // Dragging slides the float card out via start and going idle slides it back via
                // reverse; settling and other states leave it where it is.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (floatWindowShown.not()) {
                        return
                    }
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            floatWindowAnimator?.reverse()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            floatWindowAnimator?.start()
                        }
                    }
                }
            })
        }
    }

    /**
     * Wires the header: three shortcut buttons, each sending a click track with its own click_pos
     * before opening TabCommonActivity with a tab title, and the banner carousel.
     */
    private fun setupBannerView(binding: ChoiceBannerBinding) {
        ImageLoader.loadResource(binding.iconView, R.drawable.choice_icon)
        binding.rankView.setOnClickListener {
            Trackers.sendTrackData(
                GuaZiMainPageClickTrack(
                    tab_type = 2,
                    click_pos = 22
                )
            )
            TabCommonActivity.startTab(
                it.context, "排行榜"
            )
        }
        binding.latestView.setOnClickListener {
            Trackers.sendTrackData(
                GuaZiMainPageClickTrack(
                    tab_type = 2,
                    click_pos = 23
                )
            )
            TabCommonActivity.startTab(
                it.context, "最新"
            )
        }
        binding.categoryView.setOnClickListener {
            Trackers.sendTrackData(
                GuaZiMainPageClickTrack(
                    tab_type = 2,
                    click_pos = 24
                )
            )
            TabCommonActivity.startTab(
                it.context, "分类"
            )
        }
        // The carousel is looked up by id inside the header root, not through the generated
        // binding.
        val viewPager = binding.root.findViewById<BannerViewPager<BannerBean>>(R.id.view_pager)
        viewPager.setAdapter(getChoiceBannerAdapter())
        viewPager.setRoundCorner(8)
        viewPager.setIndicatorSliderColor(
            ContextCompat.getColor(viewPager.context, R.color.black_40),
            ContextCompat.getColor(viewPager.context, android.R.color.white)
        )
        // Page clicks are tracked first, then the adapter decides what the clicked banner opens.
        viewPager.setOnPageClickListener { itemView, position ->
            Trackers.sendTrackData(
                GuaZiMainPageClickTrack(
                    tab_type = 2,
                    click_pos = 21
                )
            )
            getChoiceBannerAdapter().clickBanner(itemView.context, position)
        }
        // Keeps the adapter informed of the current page after swipes and auto-scrolls.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                getChoiceBannerAdapter().onPageChanged(position)
            }
        })
        bannerViewPager = viewPager
        // create() must run before showBanner; if banner data reached the adapter before this
        // header existed, it is replayed here.
        bannerViewPager?.create()
        if (this.getChoiceBannerAdapter().bannerModel != null) {
            getChoiceBannerAdapter().showBanner(
                getChoiceBannerAdapter().bannerModel!!, bannerViewPager!!
            )
        }
    }

    /**
     * Observers use viewLifecycleOwner so they are removed with the view; the four loads follow
     * registration so that no result is published before its observer exists.
     */
    private fun observeViewModel() {
        //横幅
        getTheaterViewModel().choiceBannerData.observe(viewLifecycleOwner) {
            updateBanner(it)
        }
        //剧列表
        getTheaterViewModel().choiceRecommendSkits.observe(viewLifecycleOwner) {
            onRecommendSkitsLoaded(it)
        }
        //剧列表(分页加载)
        getTheaterViewModel().choiceRecommendSkitsMore.observe(viewLifecycleOwner) {
          onRecommendMoreLoaded(it)
        }
        //剧列表（加载失败）
        getTheaterViewModel().loadingDataFailed.observe(viewLifecycleOwner) {
            onLoadFailed(it)
        }
        //是否显示第一次自动播放的自定义剧
        getTheaterViewModel().firstAutoPlaySkit.observe(viewLifecycleOwner) {
            onFirstAutoPlayChanged(it)
        }
        //是否显示推荐弹框
        getTheaterViewModel().recommendDialogData.observe(viewLifecycleOwner) {
            onRecommendDialogChanged(it)
        }
        //历史播放记录
        getTheaterViewModel().historyPlayData.observe(viewLifecycleOwner) {
          onHistoryPlayData(it)
        }

        getTheaterViewModel().loadChoiceBannerData()
        getTheaterViewModel().getRecommendSkits()
        // History is also reloaded in each onResume, so the float card tracks the latest play.
        getTheaterViewModel().getHistoryPlay()
        getTheaterViewModel().getRecommendDialog()
    }

    /**
     * The !! fails if banner data arrives before setupBannerView has assigned bannerViewPager.
     */
    private fun updateBanner(it: BannerModel) {
        getChoiceBannerAdapter().showBanner(
            it, bannerViewPager!!
        )
    }

    /**
     * A first page replaces the adapter data and re-enables load-more, which an empty page or a
     * failure may have turned off.
     */
    private fun onRecommendSkitsLoaded(it: RecommendSkitsListBean) {
        binding?.also { b -> b.refreshLayout.finishRefresh() }
        getRecommendSkitAdapter().setData(it.list)
        getRecommendSkitAdapter().enableLoadMore(requireContext(), true)
    }

    /**
     * An empty page ends paging; any other page is appended after the current items.
     */
    private fun onRecommendMoreLoaded(it: RecommendSkitsListBean) {
        if (it.list.isEmpty()) {
            getRecommendSkitAdapter().enableLoadMore(requireContext(), false)
        } else {
            getRecommendSkitAdapter().addData(it.list)
        }
    }

    /**
     * The Void payload carries nothing; any failure stops paging and the refresh spinner.
     */
    private fun onLoadFailed(it: Void?) {
        getRecommendSkitAdapter().enableLoadMore(requireContext(), false)
        binding?.also { b -> b.refreshLayout.finishRefresh() }
    }

    /**
     * A value of -1 goes to showInterstitialAd; any other value is used as a skit id, e.g. 1234
     * opens skits_play with skits_id 1234.
     */
    private fun onFirstAutoPlayChanged(it: Int) {
        if (it == -1) {
            showInterstitialAd()
        } else {
            GuaziskitsRoute.openPage(
                requireContext(),
                "guaziskits://skits_play",
                mapOf("skits_id" to it)
            )
        }
    }

    /**
     * The dialog's toggle image follows recommend_type, order_set_on only for 1; confirming opens
     * the play page with the id and name, and cancelling does nothing.
     */
    private fun onRecommendDialogChanged(it: RecommendDialogBean) {
        RecommendSkitDialog(
            "",
            it.img_url,
            if (it.recommend_type == 1)
                R.drawable.order_set_on
            else
                R.drawable.order_set_off,
            clickCallback = { confirmed ->
                if (confirmed) {
                    GuaziskitsRoute.openPage(
                        requireContext(),
                        "guaziskits://skits_play",
                        mapOf<String, Any>("skits_id" to it.skits_id, "skits_name" to it.name)
                    )
                }
            }).show(childFragmentManager, "")
    }


    /**
     * Nested, not inner, so it holds no fragment reference; it takes its context from the clicked
     * view and tags navigation with skits_from 2.
     */
    class RecommendSkitClickListener : BaseNewRecyclerAdapter.OnItemClickListener<RecommendSkitBean> {
        override fun onItemClick(view: View, model: RecommendSkitBean, position: Int) {
            Trackers.sendTrackData(GuaZiMainPageClickTrack(model.skits_id, tab_type = 2, click_pos = 26))
            GuaziskitsRoute.openPage(
                view.context, "guaziskits://skits_play", mapOf<String, Any>(
                    "skits_id" to model.skits_id,
                    "skits_name" to model.name,
                    "skits_from" to 2
                )
            )
        }
    }

    /**
     * The argument is not used; showFloatWindow rereads historyPlayData.value, which holds the
     * same value.
     */
    private fun onHistoryPlayData(it: DramaPlayHistoryBean?) {
        showFloatWindow()
    }

    /**
     * Shows the card and sets floatWindowShown when a history item exists; otherwise hides it and
     * clears the flag, so the scroll animation stays off.
     */
    private fun showFloatWindow() {
        val historyItem = getTheaterViewModel().historyPlayData.value
        if (historyItem != null) {
            binding?.imageView?.also {
                ImageLoader.loadUrlWithTransform(it, historyItem.img_url, 4, 80)
            }
            binding?.container?.visibility = View.VISIBLE
            IKLog.d("初始化悬浮窗信息=====>skitId=${historyItem.id}  skitImg=${historyItem.img_url}")
            floatWindowShown = true
        } else {
            IKLog.d("初始化悬浮窗信息=====>没有继续播放的悬浮窗信息")
            binding?.container?.visibility = View.GONE
            floatWindowShown = false
        }
    }

    /**
     * Does nothing when there is no history item; otherwise tracks and opens the play page tagged
     * skits_from 3.
     */
    private fun openHistoryPlay() {
        val historyItem = getTheaterViewModel().historyPlayData.value
        if (historyItem != null) {
            Trackers.sendTrackData(GuaZiMainPageClickTrack(skits_id = historyItem.id, tab_type = 2, click_pos = 25))
            GuaziskitsRoute.openPage(
                requireContext(), "guaziskits://skits_play", mapOf<String, Any>(
                    "skits_id" to historyItem.id,
                    "skits_name" to historyItem.name,
                    "skits_from" to 3
                )
            )
        }
    }

    /**
     * Made once per view; it moves the card along translationX from 0 to -96 dp, and reverse
     * returns it to 0.
     */
    private fun setupFloatWindowAnimator() {
        binding?.container?.also {
            floatWindowAnimator = ObjectAnimator.ofFloat(it, "translationX", 0f, DimenUtils.dpToPx(-96).toFloat())
        }
    }

    /**
     * Builds the interstitial and banner callbacks and then the managers that receive them;
     * requireActivity means this must run while the fragment is attached.
     */
    private fun initAdListeners() {
        //插屏广告
        fullScreenAdListener = object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                IKLog.d(TAG, "full ad load onError message = $message, code = $code")
                // A failed load clears the flag so the next onResume or loadFullScreenAd call
                // requests again.
                fullAdLoaded = false
                Trackers.sendTrackData(
                    GuaZiAdDataRequestTrack(
                        result = 0,
                        ad_placement_type = 3,
                        ad_placement_name = fullScreenAdPosition,
                        ad_placement_id = fullScreenAdId,
                        error_detail = message,
                        error_code = code.toString()
                    )
                )
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                IKLog.d(TAG, "full ad load onFullScreenVideoAdLoad")
                fullAdLoaded = true
                Trackers.sendTrackData(
                    GuaZiAdDataRequestTrack(
                        result = 1,
                        ad_placement_type = 3,
                        ad_placement_name = fullScreenAdPosition,
                        ad_placement_id = fullScreenAdId

                    )
                )
            }

            override fun onFullScreenVideoCached() {
                IKLog.d(TAG, "full ad load onFullScreenVideoCached")
            }

            // Only this callback passes the ad to the manager with setAd, and it sends the fill
            // track.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                IKLog.d(TAG, "full ad load onFullScreenVideoCached")
                fullAdLoaded = true
                fullScreenAdManager?.setAd(ad)
                Trackers.sendTrackData(
                    GuaZiAdDataFillTrack(
                        result = 1,
                        ad_placement_type = 3,
                        ad_placement_name = fullScreenAdPosition,
                        ad_placement_id = fullScreenAdId
                    )
                )
            }
        }
        fullScreenInteractionListener = object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdClose() {
                IKLog.d(TAG, "full ad onAdClose")
                // Closing restarts the 60-second window in showInterstitialAd from the close time.
                lastInterstitialTime = System.currentTimeMillis()
            }

            override fun onAdShow() {
                IKLog.d(TAG, "full ad onAdShow")
                showEcpmInfo = fullScreenAdManager?.getAd()?.mediationManager?.showEcpm
                Trackers.sendTrackData(
                    GuaZiAdDataShowTrack(
                        result = 1,
                        ad_placement_type = 3,
                        ad_placement_name = fullScreenAdPosition,
                        ad_placement_id = fullScreenAdId,
                        ad_source_id = showEcpmInfo?.slotId ?: "",
                        ad_ecpm_number = showEcpmInfo?.ecpm ?: "",
                        ad_source = showEcpmInfo?.sdkName ?: ""
                    )
                )
                // Asks for the next interstitial, but loadFullScreenAd returns early if
                // fullAdLoaded is still true here; it is cleared by the callback passed to show.
                loadFullScreenAd()
            }

            override fun onAdVideoBarClick() {
                IKLog.d(TAG, "full ad onAdVideoBarClick")
                Trackers.sendTrackData(
                    GuaZiAdDataClickTrack(
                        ad_placement_type = 3,
                        ad_placement_name = fullScreenAdPosition,
                        ad_placement_id = fullScreenAdId,
                        ad_source_id = showEcpmInfo?.slotId ?: "",
                        ad_ecpm_number = showEcpmInfo?.ecpm ?: "",
                        ad_source = showEcpmInfo?.sdkName ?: ""

                    )
                )
            }

            override fun onSkippedVideo() {
                IKLog.d(TAG, "full ad onSkippedVideo")
            }

            override fun onVideoComplete() {
                IKLog.d(TAG, "full ad onVideoComplete")
            }

        }

        // The manager keeps these listener objects; they are dropped again in onDestroyView.
        fullScreenAdManager = InterstitialAdManager(requireActivity(),fullScreenAdListener,fullScreenInteractionListener)


        //banner广告
        bannerAdListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                IKLog.e(TAG, "load banner ad error : code = $code, message = $message")
                bannerLoaded = false
                // On error the container is emptied and hidden so no stale ad view remains.
                bannerBinding?.adContainer?.apply {
                    removeAllViews()
                    visibility = View.GONE
                }
                Trackers.sendTrackData(
                    GuaZiAdDataRequestTrack(
                        result = 0,
                        ad_placement_type = 4,
                        ad_placement_name = bannerAdName,
                        ad_placement_id = bannerAdId,
                        error_detail = message,
                        error_code = code.toString()
                    )
                )
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                IKLog.i(TAG, "banner load success ")
                // A null or empty list returns without tracking or changing bannerLoaded.
                if (ads == null || ads.isEmpty()) {
                    return
                }
                bannerLoaded = true
                Trackers.sendTrackData(
                    GuaZiAdDataRequestTrack(
                        result = 1,
                        ad_placement_type = 4,
                        ad_placement_name = bannerAdName,
                        ad_placement_id = bannerAdId
                    )
                )
                // Only the first returned ad is kept and shown.
                bannerAdManager?.setAd(ads.first())
                showBannerAd()
            }

        }

        bannerInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                IKLog.d(TAG, "banner onAdClicked")
                // A click re-enables requests, so the next onResume loads a new banner.
                bannerRequestEnabled = true
                Trackers.sendTrackData(
                    GuaZiAdDataClickTrack(
                        ad_placement_type = 4,
                        ad_placement_name = bannerAdName,
                        ad_placement_id = bannerAdId
                    )
                )
            }

            override fun onAdShow(view: View?, type: Int) {
                IKLog.d(TAG, "banner onAdShow")
                // After a show the banner is no longer pending, and requests stay off until a
                // click or dislike.
                bannerLoaded = false
                bannerRequestEnabled = false
                val info = bannerAdManager?.getAd()?.mediationManager?.showEcpm
                Trackers.sendTrackData(
                    GuaZiAdDataShowTrack(
                        result = 1,
                        ad_placement_type = 4,
                        ad_placement_name = bannerAdName,
                        ad_placement_id = bannerAdId,
                        ad_source_id = info?.slotId ?: "",
                        ad_ecpm_number = info?.ecpm ?: "",
                        ad_source = info?.sdkName ?: ""
                    )
                )
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                IKLog.d(TAG, "banner onRenderFail msg = $msg code = $code")
                Trackers.sendTrackData(
                    GuaZiAdDataFillTrack(
                        result = 0,
                        ad_placement_type = 4,
                        ad_placement_name = bannerAdName,
                        ad_placement_id = bannerAdId,
                        error_detail = msg,
                        error_code = code.toString()
                    )
                )
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                IKLog.d(TAG, "banner onRenderSuccess width = $width height = $height")
                Trackers.sendTrackData(
                    GuaZiAdDataFillTrack(
                        result = 1,
                        ad_placement_type = 4,
                        ad_placement_name = bannerAdName,
                        ad_placement_id = bannerAdId
                    )
                )
            }
        }

        dislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            // Dismissing via dislike removes and hides the view, destroys the ad and re-enables
            // requests.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                IKLog.d(TAG, "banner closed")
                bannerBinding?.adContainer?.apply {
                    removeAllViews()
                    visibility = View.GONE
                }
                bannerAdManager?.getAd()?.destroy()
                bannerRequestEnabled = true
            }

            override fun onCancel() {
            }
        }

        bannerAdManager = BannerAdManager(requireActivity(),bannerAdListener,bannerInteractionListener,dislikeCallback)
    }

    /**
     * Sends a request track with result -1 before each load; the outcome comes back through
     * fullScreenAdListener.
     */
    private fun loadFullScreenAd() {
        if (this.fullAdLoaded) {
            return
        }
        Trackers.sendTrackData(
            GuaZiAdDataRequestTrack(
                ad_placement_type = 3,
                result = -1,
                ad_placement_name = fullScreenAdPosition,
                ad_placement_id = fullScreenAdId
            )
        )
        fullScreenAdManager?.load(fullScreenAdId)
    }

    /**
     * The first call only records the time. Later calls show only when at least 60 s have passed,
     * e.g. last 100000 and now 130000 gives 30000 and returns, while now 170000 gives 70000,
     * stores 170000 and shows.
     */
    private fun showInterstitialAd() {
        val currentTimeMillis = System.currentTimeMillis()
        // Computed before the zero check, but only used once a previous time exists.
        val timeDiff = currentTimeMillis - lastInterstitialTime
        if (lastInterstitialTime == 0L) {
            lastInterstitialTime = currentTimeMillis
            return
        }
        val interval = 60 * 1000L
        if (timeDiff < interval) {
            return
        }
        lastInterstitialTime = currentTimeMillis

        fullScreenAdManager?.show{
            fullAdLoaded = false
        }
    }

    /**
     * When enabled, tracks a request, clears and hides the container, then loads a banner; success
     * reaches onNativeExpressAdLoad, which calls showBannerAd.
     */
    private fun cancelBannerAd() {
        if (!bannerRequestEnabled) {
            return
        }
        Trackers.sendTrackData(
            GuaZiAdDataRequestTrack(
                result = -1,
                ad_placement_type = 4,
                ad_placement_name = bannerAdName,
                ad_placement_id = bannerAdId,
            )
        )
        bannerBinding?.adContainer?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        bannerAdManager?.load(bannerAdId)
    }

    /**
     * The manager hands back the ad view, which replaces the container content and makes it
     * visible.
     */
    private fun showBannerAd() {
        if (!bannerLoaded) {
            return
        }
        bannerAdManager?.show{
            bannerBinding?.adContainer?.apply {
                removeAllViews()
                addView(it)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The animator outlives views and is only cancelled here, when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        floatWindowAnimator?.also {
            it.cancel()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaching the adapter, which outlives this view, lets the old RecyclerView be released.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
        // Listeners and managers are rebuilt only by initAdListeners on the next initView.
        fullScreenAdListener = null
        fullScreenInteractionListener = null
        fullScreenAdManager?.destroy()
        fullScreenAdManager = null
        bannerAdListener = null
        bannerInteractionListener = null
        dislikeCallback = null
        bannerAdManager?.destroy()
        bannerAdManager = null
    }

    /**
     * Runs on each return to the page: refresh history and the first-install skit, load the
     * interstitial if none is ready, then request a banner.
     */
    override fun onResume() {
        super.onResume()
        getTheaterViewModel().getHistoryPlay()
        getTheaterViewModel().getFirstInstallPlaySkit()
        if (!fullAdLoaded) {
            loadFullScreenAd()
        }

        // The show track lists the current recommended ids joined by commas, e.g. [5, 9] becomes
        // "5,9".
        Trackers.sendTrackData(
            GuaZiMainPageShowTrack(
                tab_type = 2,
                page_type = 21,
                show_skits_list = getTheaterViewModel().choiceRecommendSkitsIdList.joinToString(",")
            )
        )
        cancelBannerAd()
    }


}
