// Stand-in for the ad SDK's native/express ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.BooleanSupplier;

/**
 * Adds only an express flag fixed at construction.
 */
public class MediationNativeManager extends MediationBaseManager {
    private final boolean express;

    public MediationNativeManager(String slotId, boolean express, BooleanSupplier ready, Runnable onDestroy) {
        super(slotId, ready, onDestroy);
        this.express = express;
    }

    public boolean isExpress() {
        return express;
    }
}
