// Stand-in for the ad SDK's full-screen video (see TTAdSdk). Shown, it "plays" for VIDEO_MS on
// the main looper, then completes and closes. A shown ad is used up.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

public class TTFullScreenVideoAd {
    public static final long VIDEO_MS = 5_000L;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    boolean cached;
    private boolean shown;
    private boolean destroyed;
    private FullScreenVideoAdInteractionListener listener;
    private final MediationFullScreenManager manager;

    TTFullScreenVideoAd(AdSlot slot) {
        manager = new MediationFullScreenManager(slot.getCodeId(),
                () -> cached && !shown && !destroyed, () -> destroyed = true);
    }

    public MediationFullScreenManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    /**
     * There is no skip or click here, so onSkippedVideo and onAdVideoBarClick are never called,
     * unlike the real SDK, which calls them on user action.
     */
    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (!manager.isReady() || activity == null || activity.isFinishing()) return;
        shown = true;
        if (l == null) return;
        TTAdSdk.MAIN.post(l::onAdShow);
        TTAdSdk.MAIN.postDelayed(() -> {
            if (destroyed) return;
            l.onVideoComplete();
            l.onAdClose();
        }, VIDEO_MS);
    }
}
