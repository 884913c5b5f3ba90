// Stand-in for the ad SDK's shown-ad price info (see com.bytedance.sdk.openadsdk.TTAdSdk): the
// stand-in is its own single source, so the price is 0.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String slotId, String sdkName, String ecpm) {
        this.slotId = slotId;
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getEcpm() {
        return ecpm;
    }
}
