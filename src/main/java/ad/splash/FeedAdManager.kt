/*
 * Wraps a single feed ad. load requests one ad at screen width through loadListener, the caller
 * stores the delivered TTFeedAd with setAd, and show makes it visible. show branches on the ad's
 * mediation manager. Express ads are rendered by the SDK and report through renderListener. Other
 * ads are built into a view by FeedViewFactory and passed to the caller's block. destroy clears
 * the activity and listeners and destroys the stored ad.
 */
package ad.splash

import android.app.Activity
import android.view.View
import app.exit.DisplayUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.quavatro.ingkee.logger.IKLog
import ad.FeedViewFactory

/**
 * 封装广告管理器
 */
class FeedAdManager(
    mActivity: Activity?,
    loadListener: TTAdNative.FeedAdListener?,
    expressShowListener: MediationExpressRenderListener?,
    showListener: TTNativeAd.AdInteractionListener?,
    dislikeCallback: TTAdDislike.DislikeInteractionCallback?,
) {
    private var activity: Activity? = mActivity
    private var loadListener: TTAdNative.FeedAdListener? = null
    private var renderListener: MediationExpressRenderListener? = null
    private var showListener: TTNativeAd.AdInteractionListener? = showListener
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    private var feedAd: TTFeedAd? = null

    init {
        this.activity = mActivity
        this.loadListener = loadListener

        this.renderListener = expressShowListener
        this.showListener = showListener

        this.dislikeCallback = dislikeCallback
    }

    fun destroy() {
        this.activity = null
        this.loadListener = null
        this.showListener = null
        this.dislikeCallback = null
        this.feedAd?.destroy()
        this.feedAd = null
    }

    fun getAd(): TTFeedAd? {
        return feedAd
    }

    /**
     * 加载广告
     */
    fun load(adUnitId: String) {
        // Asserts that destroy has not yet cleared the activity.
        val activity = this.activity!!

        // Requests exactly one ad, at screen width with a height of 0.
        val adSlot =
            AdSlot.Builder()
                .setCodeId(adUnitId)
                .setImageAcceptedSize(DisplayUtil.screenWidth(activity), 0)
                .setAdCount(1)
                .build()

        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(adSlot, this.loadListener)
    }

    /**
     * 设置广告
     */
    fun setAd(ad: TTFeedAd) {
        this.feedAd = ad
    }

    /**
     * 显示广告
     */
    fun show(block: (View) -> Unit) {
        val activity = this.activity
        if (activity == null || activity.isDestroyed) return
        val ad: TTFeedAd? = feedAd
        if (ad == null) {
            IKLog.d(TAG, "请先加载广告或等待广告加载完毕后再展示广告")
            return
        }

        ad.setDislikeCallback(activity, dislikeCallback)
        // If the ad has no mediation manager, nothing is shown and block is never called.
        val tag = ad.getMediationManager()
        if (tag != null) {
            // Express ads never reach block; they are drawn by render and reported through
            // renderListener.
            if (tag.isExpress()) {
                ad.setExpressRenderListener(renderListener)
                ad.render()
            } else {
                val feedView: View? =
                    FeedViewFactory.createFeedView(ad, this.activity, null, showListener)
                if (feedView != null) {
                    // Removes the view from any earlier parent, so block can add it without
                    // Android rejecting a child that already has a parent.
                    DisplayUtil.detachFromParent(feedView)
                    block(feedView)
                }
            }
        }
    }

    companion object {
        const val TAG: String = "FeedAdManager"
    }
}
