/*
 * Shows the keep-drama tab: up to three recently played dramas, a two-column grid of subscribed
 * dramas with paging and cancel, and a top banner ad. initView wires the views, subscribes to the
 * view model's LiveData and builds the ad listeners and BannerAdManager. Each onResume then asks
 * the view model for play history and the first subscription page, and requests a new banner. The
 * observers route the results into the show and empty methods and set the adapter's load-more
 * flag. Two flags, bannerLoaded and bannerReloadable, are shared by the ad callbacks and decide
 * when a banner may be shown and when the next resume may request another.
 */
package com.lansanex.guaziskits.home.keepdrama

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.common.DimensionUtils
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.cylatia.base.fragment.BaseFragment
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import ad.splash.BannerAdManager
import com.lansanex.guaziskits.databinding.FragmentKeepDramaBinding
import app.exit.ImageLoader
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.trackbean.GuaZiAdDataClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataFillTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataRequestTrack
import com.lansanex.guaziskits.trackbean.GuaZiAdDataShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageShowTrack
import route.GuaziskitsRoute

/**
 * binding is nullable here, so every view access goes through binding?.let or apply and is skipped
 * when it is null.
 */
class KeepDramaFragment : BaseFragment<FragmentKeepDramaBinding>(FragmentKeepDramaBinding::inflate) {

    /**
     * viewModels() scopes the view model to this fragment, so its LiveData and paging state
     * survive a view being recreated while the fragment lives.
     */
    private val viewModel: KeepDramaViewModel by viewModels()

    // 追剧 banner 广告
    private var bannerAdManager: BannerAdManager? = null
    /**
     * The three listeners are kept as fields so that the instances handed to BannerAdManager can
     * be cleared in onDestroyView.
     */
    private var nativeAdListener: TTAdNative.NativeExpressAdListener? = null
    private var adInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    /**
     * Created lazily on first use in initView and kept as a fragment field, so the same adapter is
     * attached again when the view is recreated.
     */
    private val mAdapter by lazy {
        MyDramaAdapter()
    }

    private val tag = KeepDramaFragment::class.java.simpleName

    override fun isTransparentStatusBar(): Boolean = true

    /**
     * This value is sent in every ad tracking event and passed to BannerAdManager.load.
     */
    private val adSlotId = "YOUR_AD_SLOT_ID"
    private val adTitle = "追剧顶部banner"
    /**
     * True only between a successful load and the ad's first show. showBannerAd refuses to run
     * otherwise, and onError and onAdShow reset it.
     */
    private var bannerLoaded = false
    /**
     * Gate for refreshBannerAd. It starts true. onAdShow sets it false so later resumes keep the
     * banner already on screen, and a click or a dislike sets it true so the next resume requests
     * a fresh one.
     */
    private var bannerReloadable = true

    override fun initView() {
        binding?.let { binding ->
            binding.topSpacer.layoutParams.height = DimensionUtils.getStatusBarHeight(requireContext())

            // 我的剧集
            binding.historyTitleBar.root.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            // The history bar shows only its link text. Tapping it switches the home activity to
            // its drama tab, and does nothing if the host is not a HomeActivity.
            binding.historyTitleBar.root.findViewById<TextView>(R.id.tv_more).text = "大家都在看"
            binding.historyTitleBar.root.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 12))
                (activity as? HomeActivity)?.openDramaTab()
            }
            // Cards start INVISIBLE rather than GONE, so they keep their layout space until
            // showPlayHistory fills them.
            binding.historyCard1.root.visibility = View.INVISIBLE
            binding.historyCard2.root.visibility = View.INVISIBLE
            binding.historyCard3.root.visibility = View.INVISIBLE
            binding.lookDramaButton.setOnClickListener {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 12))
                LookDramaActivity.start(requireContext())
            }
            // 我的剧目
            binding.subscriptionEmptyBar.root.findViewById<TextView>(R.id.tv_title).text = "暂无追剧"
            binding.subscriptionEmptyBar.root.findViewById<TextView>(R.id.tv_more).text = "猜你喜欢"
            binding.subscriptionEmptyBar.root.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 14))
                (activity as? HomeActivity)?.openDramaTab()
            }

            // 追剧列表
            binding.subscriptionList.layoutManager = GridLayoutManager(requireContext(), 2)
            // The adapter's load-more callback asks the view model for the next page, and the
            // result arrives on dramaSubscriptHistoryLoadMore.
            binding.subscriptionList.adapter = mAdapter
            binding.subscriptionList.addItemDecoration(MyDramaAdapter.SpacingDecoration())
            mAdapter.enableLoadMore(requireContext(), true)
            mAdapter.setLoadMoreListener {
                viewModel.getDramaSubscriptHistoryMore()
            }
            // Receives the adapter position with the item, and a null item is ignored. The row is
            // removed only when the view model reports that position on dramaCancelSubscript.
            mAdapter.cancelListener = { position, dramaSubscriptionBean ->
                dramaSubscriptionBean?.let {
                    Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 16))
                    viewModel.cancelSubscriptDrama(it.id, position)
                }
            }
        }

        // Subscribe to LiveData
        observeViewModel()

        // 初始化广告
        initBannerAdListeners()
    }

    /**
     * Clears the listener fields and destroys the ad manager before the base class tears down the
     * view. initView builds both again for a new view.
     */
    override fun onDestroyView() {
        nativeAdListener = null
        adInteractionListener = null
        dislikeCallback = null
        bannerAdManager?.destroy()
        bannerAdManager = null
        super.onDestroyView()
    }

    /**
     * Runs on every return to the tab, so history, the first subscription page and the banner are
     * all fetched again. The first page replaces the adapter data.
     */
    override fun onResume() {
        super.onResume()
        Trackers.sendTrackData(GuaZiMainPageShowTrack(tab_type = 1, page_type = 11))
        viewModel.getDramaPlayHistory(0, 3)
        viewModel.getDramaSubscriptHistory(10)
        // 刷新 banner 广告
        refreshBannerAd()
    }

    /**
     * 请求 banner 广告
     */
    fun refreshBannerAd() {
        // Skips the request while a shown banner is still current, that is, after onAdShow and
        // before a click or dislike.
        if (!bannerReloadable) {
            return
        }
        // A request event with result -1 is sent before loading. The listener later sends the same
        // event with result 1 or 0.
        Trackers.sendTrackData(GuaZiAdDataRequestTrack(result = -1, ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId))
        // Clears the old banner before loading so nothing stale stays visible. The container
        // appears again only in showBannerAd.
        binding?.let { b ->
            b.bannerContainer.removeAllViews()
            b.bannerContainer.visibility = View.GONE
        }
        // Does nothing if initBannerAdListeners has not built the manager yet.
        bannerAdManager?.load(adSlotId)
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they stop with the view and are registered
     * again by each initView without doubling up.
     */
    private fun observeViewModel() {
        // Observe play history
        viewModel.dramaPlayHistory.observe(viewLifecycleOwner) { history ->
            if (history.history.isEmpty()) {
                showEmptyHistory()
            } else {
                showPlayHistory(history.history)
            }
        }

        // Observe subscription history
        viewModel.dramaSubscriptHistory.observe(viewLifecycleOwner) { subscriptions ->
            if (subscriptions.subscription.isEmpty()) {
                // An empty first page hides the grid and turns load-more off, so the adapter is
                // not asked for further pages.
                showEmptySubscription()
                mAdapter.loadMoreEnabled = false
            } else {
                // Load-more follows the first page: off on the last page (the items are still
                // shown), on again when a refresh finds more.
                mAdapter.loadMoreEnabled = !subscriptions.is_end
                showSubscriptions(subscriptions.subscription)
            }
        }

        // An empty or final page turns load-more off until the next first-page result. The page is
        // appended even when it is empty, so if page two has is_end true, its items are still
        // added and loadMoreEnabled becomes false.
        viewModel.dramaSubscriptHistoryLoadMore.observe(viewLifecycleOwner) { subscriptions ->
            if (subscriptions.subscription.isEmpty() || subscriptions.is_end) {
                mAdapter.loadMoreEnabled = false
            }
            showSubscriptions(subscriptions.subscription, append = true)
        }

        // pos is the adapter position first given to cancelListener, and removeItem2 drops that
        // row.
        viewModel.dramaCancelSubscript.observe(viewLifecycleOwner) { pos ->
            mAdapter.removeItem2(pos)
        }
    }

    private fun initBannerAdListeners() {
        nativeAdListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                // Any load error clears the loaded flag and hides the container, then reports a
                // failed request with the SDK code and message.
                IKLog.e(tag, "load banner ad error : code = $code, message = $message")
                bannerLoaded = false
                binding?.let { b ->
                    b.bannerContainer.removeAllViews()
                    b.bannerContainer.visibility = View.GONE
                }
                Trackers.sendTrackData(GuaZiAdDataRequestTrack(result = 0, ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId, error_detail = message, error_code = code.toString()))
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                IKLog.i(tag, "banner load success ")
                // A null or empty list leaves bannerLoaded unchanged and sends no request event.
                if (ads.isNullOrEmpty()) {
                    return
                }
                bannerLoaded = true
                Trackers.sendTrackData(GuaZiAdDataRequestTrack(result = 1, ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId))
                // The first ad is stored in the manager and shown right away.
                bannerAdManager?.setAd(ads.first())
                showBannerAd()
            }
        }

        adInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                IKLog.d(tag, "banner onAdClicked")
                bannerReloadable = true
                Trackers.sendTrackData(GuaZiAdDataClickTrack(ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId))
            }

            override fun onAdShow(view: View?, type: Int) {
                IKLog.d(tag, "banner onAdShow")
                // Once displayed, the ad is used up. bannerLoaded is cleared so showBannerAd will
                // not show it again, and reloads pause until a click or dislike.
                bannerLoaded = false
                bannerReloadable = false
                // The source slot, eCPM and SDK name come from the mediation manager's showEcpm.
                // Each one falls back to an empty string when the ad or its data is missing.
                val mediationManager = bannerAdManager?.getAd()?.mediationManager
                val adSlot = mediationManager?.showEcpm
                Trackers.sendTrackData(GuaZiAdDataShowTrack(result = 1, ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId,
                    ad_source_id = adSlot?.slotId ?: "", ad_ecpm_number = adSlot?.ecpm ?: "",
                    ad_source = adSlot?.sdkName ?: ""))
            }

            // Render results are reported as fill events, separate from the request events. A
            // render failure does not hide the container.
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                IKLog.d(tag, "banner onRenderFail msg = $msg code = $code")
                Trackers.sendTrackData(GuaZiAdDataFillTrack(result = 0, ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId, error_detail = msg, error_code = code.toString()))
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                IKLog.d(tag, "banner onRenderSuccess width = $width height = $height")
                Trackers.sendTrackData(GuaZiAdDataFillTrack(result = 1, ad_placement_type = 4, ad_placement_name = adTitle, ad_placement_id = adSlotId))
            }
        }

        // Closing the banner clears and hides the container, destroys the current ad, and lets the
        // next resume request a new one.
        dislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                IKLog.d(tag, "banner closed")
                binding?.let { b ->
                    b.bannerContainer.removeAllViews()
                    b.bannerContainer.visibility = View.GONE
                }
                bannerAdManager?.getAd()?.destroy()
                bannerReloadable = true
            }

            // Cancel and show of the dislike dialog need no action.
            override fun onCancel() {}
            override fun onShow() {}
        }

        // The manager takes the three listeners, so it must be built after them. Its load and show
        // calls lead back into these callbacks.
        bannerAdManager = BannerAdManager(requireActivity(), nativeAdListener, adInteractionListener, dislikeCallback)
    }

    fun showBannerAd() {
        // Runs only after a successful load. The view the manager hands back replaces any earlier
        // child of the container.
        if (!bannerLoaded) {
            return
        }
        bannerAdManager?.show { view ->
            binding?.let { b ->
                b.bannerContainer.removeAllViews()
                b.bannerContainer.addView(view)
                b.bannerContainer.visibility = View.VISIBLE
            }
        }
    }

    // Open drama player when clicking an item
    fun openDramaPlayer(skitId: Int, skitName: String, coverUrl: String) {
        // Reports the click, then opens the play page through the route with the drama's id and
        // name and a fixed skits_from value.
        Trackers.sendTrackData(GuaZiMainPageClickTrack(skits_id = skitId, tab_type = 1, click_pos = 13))
        GuaziskitsRoute.openPage(requireContext(), "guaziskits://skits_play",
            mapOf("skits_id" to skitId, "skits_name" to skitName, "skits_from" to 8))
    }

    // Show up to three history cards when data exists
    fun showPlayHistory(history: List<DramaPlayHistoryBean>) {
        // Cards are filled by index. One item fills card 1, two fill cards 1 and 2, and three or
        // more fill all three. Items past the third are ignored, and a card with no item is left
        // as it is.
        binding?.let { binding ->
            // Hide the empty bar and show the look-drama button
            binding.historyTitleBar.root.visibility = View.GONE
            binding.lookDramaButton.visibility = View.VISIBLE

            // Bind data to card 1
            if (history.isNotEmpty()) {
                val historyCard1 = history[0]
                // The lambda captures this card's item, so the click opens the player for the
                // drama bound here.
                binding.historyCard1.root.setOnClickListener { openDramaPlayer(historyCard1.id, historyCard1.name, historyCard1.img_url) }
                binding.historyCard1.root.visibility = View.VISIBLE
                ImageLoader.loadUrlWithTransform(
                    binding.historyCard1.root.findViewById<ImageView>(R.id.image_view),
                    historyCard1.img_url,
                    5,
                    100,
                    0,
                    com.cylatia.base.R.color.color_color_f5f5f5,
                    com.lansanex.guaziskits.R.drawable.base_shape_app_img_placeholder
                )
                binding.historyCard1.root.findViewById<TextView>(R.id.user_name).text =
                    historyCard1.name
                // The episode tag reads 第N集 with N taken from last_part. For example, last_part 7
                // gives 第7集.
                binding.historyCard1.root.findViewById<TextView>(R.id.episode_tag).text =
                    "第${historyCard1.last_part}集"
                binding.historyCard1.root.findViewById<TextView>(R.id.episode_tag).visibility =
                    View.VISIBLE
            }

            // Bind data to card 2
            if (history.size >= 2) {
                val historyCard2 = history[1]
                binding.historyCard2.root.setOnClickListener { openDramaPlayer(historyCard2.id, historyCard2.name, historyCard2.img_url) }
                binding.historyCard2.root.visibility = View.VISIBLE
                ImageLoader.loadUrlWithTransform(
                    binding.historyCard2.root.findViewById<ImageView>(R.id.image_view),
                    historyCard2.img_url,
                    5,
                    100,
                    0,
                    com.cylatia.base.R.color.color_color_f5f5f5,
                    com.lansanex.guaziskits.R.drawable.base_shape_app_img_placeholder
                )
                binding.historyCard2.root.findViewById<TextView>(R.id.user_name).text =
                    historyCard2.name
                binding.historyCard2.root.findViewById<TextView>(R.id.episode_tag).text =
                    "第${historyCard2.last_part}集"
                binding.historyCard2.root.findViewById<TextView>(R.id.episode_tag).visibility =
                    View.VISIBLE
            }

            // Bind data to card 3
            if (history.size >= 3) {
                val historyCard3 = history[2]
                binding.historyCard3.root.setOnClickListener { openDramaPlayer(historyCard3.id, historyCard3.name, historyCard3.img_url) }
                binding.historyCard3.root.visibility = View.VISIBLE
                ImageLoader.loadUrlWithTransform(
                    binding.historyCard3.root.findViewById<ImageView>(R.id.image_view),
                    historyCard3.img_url,
                    5,
                    100,
                    0,
                    com.cylatia.base.R.color.color_color_f5f5f5,
                    com.lansanex.guaziskits.R.drawable.base_shape_app_img_placeholder
                )
                binding.historyCard3.root.findViewById<TextView>(R.id.user_name).text =
                    historyCard3.name
                binding.historyCard3.root.findViewById<TextView>(R.id.episode_tag).text =
                    "第${historyCard3.last_part}集"
                binding.historyCard3.root.findViewById<TextView>(R.id.episode_tag).visibility =
                    View.VISIBLE
            }
        }
    }

    // Show empty history bar when no data
    fun showEmptyHistory() {
        // Restores the state initView sets up: bar shown, button gone, all three cards INVISIBLE.
        binding?.apply {
            historyTitleBar.root.visibility = View.VISIBLE
            lookDramaButton.visibility = View.GONE
            historyCard1.root.visibility = View.INVISIBLE
            historyCard2.root.visibility = View.INVISIBLE
            historyCard3.root.visibility = View.INVISIBLE
        }
    }

    // Show subscription list when data exists
    fun showSubscriptions(subscriptions: List<DramaSubscriptionBean>, append: Boolean = false) {
        // Show subscription list and hide empty one
        binding?.apply {
            // The empty bar is hidden on every call, appends included.
            subscriptionEmptyBar.root.visibility = View.GONE
            subscriptionList.visibility = View.VISIBLE
        }
        // A first page replaces the adapter contents, while a load-more page is added after them.
        if (!append) {
            mAdapter.setData(subscriptions)
        } else {
            mAdapter.addData(subscriptions)
        }
    }

    // Show empty subscription when no data
    fun showEmptySubscription() {
        binding?.apply {
            subscriptionEmptyBar.root.visibility = View.VISIBLE
            // INVISIBLE keeps the grid's space in the layout while the empty bar is shown.
            subscriptionList.visibility = View.INVISIBLE
        }
    }
}
