// Stand-in for the ad SDK's splash ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.BooleanSupplier;

public class MediationSplashManager extends MediationBaseManager {
    public MediationSplashManager(String slotId, BooleanSupplier ready, Runnable onDestroy) {
        super(slotId, ready, onDestroy);
    }
}
