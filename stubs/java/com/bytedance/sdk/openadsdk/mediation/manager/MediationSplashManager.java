// Stand-in for the ad SDK's splash ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationSplashManager extends MediationBaseManager {
    protected MediationSplashManager(String slotId) {
        super(slotId);
    }
}
