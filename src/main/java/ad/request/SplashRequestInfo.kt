/*
 * Subclasses the mediation splash request info so callers can leave out the app key.
 */
package ad.request

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo

class SplashRequestInfo(adnName: String, adnSlotId: String, appId: String, appKey: String = "") :
    MediationSplashRequestInfo(adnName, adnSlotId, appId, appKey)
