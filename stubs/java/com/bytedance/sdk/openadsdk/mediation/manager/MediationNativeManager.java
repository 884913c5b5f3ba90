// Stand-in for the ad SDK's native/express ad manager (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.manager;

public abstract class MediationNativeManager extends MediationBaseManager {
    private final boolean express;

    protected MediationNativeManager(String slotId, boolean express) {
        super(slotId);
        this.express = express;
    }

    public boolean isExpress() {
        return express;
    }
}
