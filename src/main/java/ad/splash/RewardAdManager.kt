/*
 * Manages a single rewarded video ad. loadAd attaches device, user and content identifiers as a
 * JSON extra on the mediation slot, the load listener receives the ad, setAd stores it, and show
 * plays it once the mediation manager reports ready. The listeners are set directly in the field
 * initializers. destroy releases the mediation manager and clears all references, after which
 * loadAd and show return early because the activity is null.
 */
package ad.splash

import android.app.Activity
import app.common.JsonUtils
import app.common.PhoneUtil
import app.device.DeviceInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.cylatia.atom.AtomInit
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.UserManager

/**
 * 封装广告管理器
 */
class RewardAdManager(
    mActivity: Activity?,
    loadListener: TTAdNative.RewardVideoAdListener?,
    showListener: TTRewardVideoAd.RewardAdInteractionListener?,
) {

    private var activity: Activity? = mActivity
    private var loadListener: TTAdNative.RewardVideoAdListener? = loadListener
    private var showListener: TTRewardVideoAd.RewardAdInteractionListener? = showListener
    private var rewardAd: TTRewardVideoAd? = null

    fun getAd(): TTRewardVideoAd? = rewardAd

    fun destroy() {
        activity = null
        loadListener = null
        showListener = null
        rewardAd?.mediationManager?.destroy()
        rewardAd = null
    }

    /**
     * 加载广告
     */
    fun loadAd(adUnitId: String, skitsId: Int, adType: Int) {
        val currentActivity = activity
        // A missing or destroyed activity skips the whole request.
        if (currentActivity == null || currentActivity.isDestroyed) return
        val deviceInfo = DeviceInfo
        // Serialized by JsonUtils and sent under the gromoreExtra key. skits_id and ad_type come
        // straight from the arguments, and is_debug is fixed at 0.
        val customJson =
            mapOf(
                "imei" to PhoneUtil.imei,
                "oaid" to deviceInfo.oaid,
                "android_id" to PhoneUtil.getAndroidId(),
                "is_debug" to 0,
                "skits_id" to skitsId,
                "cv" to deviceInfo.getVersionName(),
                "smid" to deviceInfo.smid,
                "cc" to deviceInfo.getCountryCode(),
                "client_ip" to AtomInit.getIpAddress2(),
                "osversion" to deviceInfo.osVersion,
                "ad_type" to adType,
            )

        // Sets vertical orientation, the user id as a string and a fixed reward name. Unlike the
        // interstitial slot, it gives no image size.
        val adSlot =
            AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setUserID(UserManager.getUserId().toString())
                .setRewardName("解锁剧情")
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setBidNotify(true)
                        .setAllowShowCloseBtn(true)
                        .setExtraObject("gromoreExtra", JsonUtils.toJson(customJson))
                        .build(),
                )
                .build()

        // The loaded ad comes back on loadListener; nothing is stored until the caller calls
        // setAd.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, loadListener)
    }

    /**
     * 设置广告
     */
    fun setAd(rewardAd: TTRewardVideoAd) {
        this.rewardAd = rewardAd
    }

    /**
     * 显示广告
     */
    fun show(onShown: (() -> Unit)? = null) {
        val currentActivity = activity
        if (currentActivity == null || currentActivity.isDestroyed) return
        val ad: TTRewardVideoAd? = this.rewardAd
        val tag = ad?.mediationManager
        // Plays only if an ad was set, it has a mediation manager, and that manager reports
        // isReady. Otherwise only a debug line is logged.
        if (ad == null || tag == null || !tag.isReady) {
            IKLog.d(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        ad.setRewardAdInteractionListener(showListener)
        ad.showRewardVideoAd(activity)
        // Fires right after showRewardVideoAd returns, not when the reward or close events reach
        // showListener.
        onShown?.invoke()
    }

    companion object {
        const val TAG: String = "RewardAdManager"
    }
}
