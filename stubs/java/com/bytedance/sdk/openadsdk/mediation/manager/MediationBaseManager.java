// Stand-in for the ad SDK's per-ad mediation manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    protected MediationBaseManager(String slotId) {
        showEcpm = new MediationAdEcpmInfo(slotId, "pangle", "0");
    }

    public abstract boolean isReady();

    public abstract void destroy();

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
