// Stand-in for the ad SDK's reward video (see TTAdSdk). Shown, it "plays" for VIDEO_MS on the
// main looper, then completes, grants the reward (telling TTAdSdk's reward callback first, as the
// ad network's server would) and closes. A shown ad is used up.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    public static final long VIDEO_MS = 5_000L;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    boolean cached;
    private boolean shown;
    private boolean destroyed;
    private RewardAdInteractionListener listener;
    private final MediationRewardManager manager;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        this.manager = new MediationRewardManager(slot.getCodeId(),
                () -> cached && !shown && !destroyed, () -> destroyed = true);
    }

    public MediationRewardManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /**
     * There is no skip or click here, so onSkippedVideo and onAdVideoBarClick never fire. Every
     * shown ad that is not destroyed earns its reward, while the real SDK lets the user skip.
     */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (!manager.isReady() || activity == null || activity.isFinishing()) {
            if (l != null) TTAdSdk.MAIN.post(l::onVideoError);
            return;
        }
        shown = true;
        if (l == null) return;
        TTAdSdk.MAIN.post(l::onAdShow);
        TTAdSdk.MAIN.postDelayed(() -> {
            if (destroyed) return;
            l.onVideoComplete();
            TTAdSdk.notifyReward(slot);
            l.onRewardVerify(true, 1, slot.getRewardName(), 0, "");
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        }, VIDEO_MS);
    }
}
