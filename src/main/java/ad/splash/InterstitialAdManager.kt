/*
 * Manages a single full-screen video ad used as an interstitial. load builds a vertical
 * full-screen request tagged with the current user id, the load listener receives the ad, the
 * caller stores it with setAd, and show plays it on the held activity. show refuses to play unless
 * the ad's mediation manager reports it is ready. It runs the optional onShown callback only after
 * starting playback. destroy tears down the mediation manager and clears every reference, so later
 * load and show calls return without doing anything.
 */
package ad.splash

import android.app.Activity
import app.exit.DisplayUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.UserManager

/**
 * 封装广告管理器
 */
class InterstitialAdManager(
    mActivity: Activity?,
    loadListener: TTAdNative.FullScreenVideoAdListener?,
    showListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener?,
) {
    /**
     * Null until init copies the constructor argument into it; load and show check it before each
     * use.
     */
    private var activity: Activity? = null
    private var loadListener: TTAdNative.FullScreenVideoAdListener? = null
    private var showListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null

    private var fullScreenAd: TTFullScreenVideoAd? = null

    init {
        activity = mActivity
        this.loadListener = loadListener
        this.showListener = showListener
    }

    fun destroy() {
        if (fullScreenAd != null) {
            val tag: MediationFullScreenManager? = fullScreenAd!!.getMediationManager()
            if (tag != null) {
                tag.destroy()
            }
        }
        fullScreenAd = null
        activity = null
        loadListener = null
        showListener = null
    }

    fun getAd(): TTFullScreenVideoAd? {
        return fullScreenAd
    }

    /**
     * 加载广告
     */
    fun load(adUnitId: String) {
        val activity = activity
        // A missing or destroyed activity makes load a no-op here, whereas the banner and feed
        // managers assert the activity and throw.
        if (activity == null || activity.isDestroyed) return

        // Requests screen-sized creatives, the user id as a string, vertical orientation and a
        // mediation volume of 0.5.
        val adSlot =
            AdSlot.Builder()
                .setCodeId(adUnitId)
                .setImageAcceptedSize(
                    DisplayUtil.screenWidth(activity),
                    DisplayUtil.screenHeight(activity),
                )
                .setUserID(UserManager.getUserId().toString())
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(
                    MediationAdSlot.Builder().setBidNotify(true).setVolume(0.5f).build(),
                )
                .build()

        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, loadListener)
    }

    /**
     * 设置广告
     */
    fun setAd(ad: TTFullScreenVideoAd) {
        this.fullScreenAd = ad
    }

    /**
     * 显示广告
     */
    fun show(onShown: (() -> Unit)? = null) {
        val activity = activity
        if (activity == null || activity.isDestroyed) return
        val ttFullScreenVideoAd: TTFullScreenVideoAd? = this.fullScreenAd
        val tag = ttFullScreenVideoAd?.getMediationManager()
        // All three conditions must hold: an ad was set, it has a mediation manager, and that
        // manager is ready. Otherwise only a debug line is logged.
        if (ttFullScreenVideoAd == null || tag == null || !tag.isReady()) {
            IKLog.d(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(showListener)
        ttFullScreenVideoAd.showFullScreenVideoAd(this.activity)
        // Runs as soon as showFullScreenVideoAd returns, not on any event delivered to
        // showListener.
        onShown?.invoke()
    }

    companion object {
        const val TAG: String = "InterstitialFullAdManager"
    }
}
