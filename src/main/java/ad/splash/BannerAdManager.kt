/*
 * Wraps a single banner express ad. The caller passes in an activity and listeners, calls load
 * with an ad unit id, receives the ad on the load listener, hands it back with setAd, and then
 * calls show to get the ad view. load only sends the request and never stores the result, so show
 * logs and returns until setAd has run. destroy clears the activity and listeners and destroys the
 * held ad. load must not run after destroy, because it asserts that the activity is non-null.
 */
package ad.splash

import android.app.Activity
import android.view.View
import app.common.DimenUtils
import app.exit.DisplayUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.quavatro.ingkee.logger.IKLog

/**
 * 封装广告管理器
 */
class BannerAdManager(
    mActivity: Activity?,
    loadListener: TTAdNative.NativeExpressAdListener?,
    showListener: TTNativeExpressAd.ExpressAdInteractionListener?,
    dislikeCallback: TTAdDislike.DislikeInteractionCallback?,
) {

    private var activity: Activity? = mActivity
    /**
     * Starts null and is filled by init from the constructor parameter of the same name. It is
     * given to the SDK as the callback for load results.
     */
    private var loadListener: TTAdNative.NativeExpressAdListener? = null
    private var showListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    private var expressAd: TTNativeExpressAd? = null

    init {
        this.activity = mActivity

        this.loadListener = loadListener
        this.showListener = showListener
        this.dislikeCallback = dislikeCallback
    }

    fun destroy() {
        this.activity = null
        this.loadListener = null
        this.showListener = null
        this.dislikeCallback = null
        expressAd?.destroy()
        expressAd = null
    }

    fun getAd(): TTNativeExpressAd? {
        return expressAd
    }

    /**
     * 加载广告
     */
    fun load(adUnitId: String) {
        // Releases the ad held from an earlier load before requesting a replacement.
        expressAd?.destroy()
        val activity = this.activity!!
        // Asks for an ad sized to the full screen width and 75 dp tall, with bid notification on
        // and the close button allowed.
        val adSlot =
            AdSlot.Builder()
                .setCodeId(adUnitId)
                .setImageAcceptedSize(
                    DisplayUtil.screenWidth(activity),
                    DimenUtils.dp(75),
                )
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setBidNotify(true)
                        .setAllowShowCloseBtn(true)
                        .build(),
                )
                .build()

        // The result arrives later on loadListener, not as a return value.
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, loadListener)
    }

    /**
     * 设置广告
     */
    fun setAd(ad: TTNativeExpressAd) {
        expressAd = ad
    }

    /**
     * 显示广告
     */
    fun show(block: (View) -> Unit) {
        val activity = this.activity
        // Skips showing when the activity is gone or destroyed, because the dislike callback below
        // is bound to that activity.
        if (activity == null || activity.isDestroyed) return
        val ad: TTNativeExpressAd? = this.expressAd

        if (ad == null) {
            IKLog.d(TAG, "请先加载广告或等待广告加载完毕后再展示广告")
            return
        }

        // Binds the interaction and dislike listeners just before taking the view. The view goes
        // to block, which decides where to place it.
        ad.setExpressInteractionListener(showListener)
        ad.setDislikeCallback(activity, dislikeCallback)
        val view = ad.getExpressAdView()
        block(view)
    }

    companion object {
        const val TAG: String = "BannerAdManager"
    }
}
