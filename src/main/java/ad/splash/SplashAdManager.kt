/*
 * Requests a splash ad through the ad SDK for one activity, and holds the loaded ad until destroy
 * is called. requestSplashAd checks that the SDK is initialized. loadAd then builds a screen-sized
 * slot and passes the caller's listener to the SDK. The ad is stored only when outside code calls
 * setSplashAd. After destroy the activity is null, so later requests return early.
 */
package ad.splash

import android.app.Activity
import ad.AdSdkHelper
import ad.request.SplashRequestInfo
import app.common.DimenUtils
import app.exit.DisplayUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.quavatro.ingkee.logger.IKLog

class SplashAdManager(
    var activity: Activity?,
    var adListener: TTAdNative.CSJSplashAdListener?
) {
    private var splashAd: CSJSplashAd? = null
    fun destroy() {
        splashAd?.mediationManager?.destroy()
        splashAd = null
        activity = null
        adListener = null
    }

    fun requestSplashAd(adUnitId: String) {
        IKLog.d("SplashAdManager", "isInitSuccess = " + AdSdkHelper.isInitSuccess())
        // If the SDK is not initialized, the request is dropped and the listener gets no callback.
        if (AdSdkHelper.isInitSuccess()) {
            loadAd(adUnitId)
        }
    }

    private fun loadAd(adUnitId: String) {
        val mActivity = activity
        // Skips loading when the activity is gone or destroyed, so the SDK is never given a dead
        // context.
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }

        //创建TTAdNative对象
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)

        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setImageAcceptedSize(
                DisplayUtil.getScreenWidth(mActivity),
                DisplayUtil.getScreenHeight(mActivity) - DimenUtils.dpToPx(120)
            )
            .setMediationAdSlot(
                MediationAdSlot
                    .Builder()
                    .setBidNotify(true)
                    .setMediationSplashRequestInfo(
                        SplashRequestInfo(
                            "pangle",
                            "YOUR_PANGLE_SLOT_ID",
                            "YOUR_PANGLE_APP_ID"
                        )
                    )
                    .build()
            )
            .build()

        mTTAdNative.loadSplashAd(adSlot, adListener, 3500) //3.5秒超时设置

    }

    fun getSplashAd(): CSJSplashAd? {
        return splashAd
    }

    fun setSplashAd(splashAd: CSJSplashAd) {
        this.splashAd = splashAd
    }
}
