// Stand-in for the ad SDK's mediation request settings (see com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds mediation settings with volume defaulting to 1; a repeated setExtraObject key replaces its
 * earlier value, and build() returns the one instance the builder mutates.
 */
public class MediationAdSlot {
    private boolean bidNotify;
    private float volume = 1f;
    private boolean allowShowCloseBtn;
    private final Map<String, Object> extraObject = new HashMap<>();
    private MediationSplashRequestInfo splashRequestInfo;

    public boolean isBidNotify() {
        return bidNotify;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isAllowShowCloseBtn() {
        return allowShowCloseBtn;
    }

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }

    public MediationSplashRequestInfo getMediationSplashRequestInfo() {
        return splashRequestInfo;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setBidNotify(boolean bidNotify) {
            slot.bidNotify = bidNotify;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            slot.allowShowCloseBtn = allow;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extraObject.put(key, value);
            return this;
        }

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
