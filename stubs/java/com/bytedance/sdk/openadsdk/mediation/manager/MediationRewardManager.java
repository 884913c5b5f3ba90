// Stand-in for the ad SDK's reward ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationRewardManager extends MediationBaseManager {
    protected MediationRewardManager(String slotId) {
        super(slotId);
    }
}
