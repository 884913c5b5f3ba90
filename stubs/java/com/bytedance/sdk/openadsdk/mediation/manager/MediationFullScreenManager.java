// Stand-in for the ad SDK's full-screen ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationFullScreenManager extends MediationBaseManager {
    protected MediationFullScreenManager(String slotId) {
        super(slotId);
    }
}
