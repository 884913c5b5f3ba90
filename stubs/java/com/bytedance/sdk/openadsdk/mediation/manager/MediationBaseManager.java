// Stand-in for the ad SDK's per-ad mediation manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.BooleanSupplier;

/**
 * isReady and destroy only run the constructor's callbacks; the price is fixed.
 */
public abstract class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;
    private final BooleanSupplier ready;
    private final Runnable onDestroy;

    protected MediationBaseManager(String slotId, BooleanSupplier ready, Runnable onDestroy) {
        showEcpm = new MediationAdEcpmInfo(slotId, "pangle", "0");
        this.ready = ready;
        this.onDestroy = onDestroy;
    }

    public boolean isReady() {
        return ready.getAsBoolean();
    }

    public void destroy() {
        onDestroy.run();
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
