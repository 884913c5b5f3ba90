// Stand-in for the ad SDK's reward ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.BooleanSupplier;

public class MediationRewardManager extends MediationBaseManager {
    public MediationRewardManager(String slotId, BooleanSupplier ready, Runnable onDestroy) {
        super(slotId, ready, onDestroy);
    }
}
