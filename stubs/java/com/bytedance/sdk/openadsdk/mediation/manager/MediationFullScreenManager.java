// Stand-in for the ad SDK's full-screen ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.BooleanSupplier;

public class MediationFullScreenManager extends MediationBaseManager {
    public MediationFullScreenManager(String slotId, BooleanSupplier ready, Runnable onDestroy) {
        super(slotId, ready, onDestroy);
    }
}
