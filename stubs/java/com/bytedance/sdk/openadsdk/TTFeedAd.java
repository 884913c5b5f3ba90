// Stand-in for the ad SDK's feed ad (see TTAdSdk): an express ad; render() answers the render
// listener with its view, which reports show and click once on screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd implements TTNativeAd {
    private final AdSlot slot;
    private boolean destroyed;
    private View adView;
    private Activity activity;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private MediationExpressRenderListener renderListener;
    private final MediationNativeManager manager;

    TTFeedAd(AdSlot slot) {
        this.slot = slot;
        manager = new MediationNativeManager(slot.getCodeId(), true, () -> !destroyed, this::destroy);
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.activity = activity;
        this.dislike = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * Nothing renders until setDislikeCallback has supplied an activity. With no accepted image
     * width on the slot, the size reported is a fixed 600 by 300. The real SDK reports the size of
     * the laid-out ad.
     */
    public void render() {
        final MediationExpressRenderListener l = renderListener;
        if (l == null || activity == null) return;
        TTAdSdk.MAIN.post(() -> {
            View view = makeView(activity);
            float w = slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : 600f;
            l.onRenderSuccess(view, w, w / 2f, true);
        });
    }

    @Override
    public View getAdView() {
        return activity == null ? adView : makeView(activity);
    }

    private View makeView(Context context) {
        if (adView != null) return adView;
        adView = AdViews.closable(context, () -> dislike, v -> {
            if (renderListener != null) renderListener.onAdClick();
        }, () -> {
            if (renderListener != null && !destroyed) renderListener.onAdShow();
        });
        return adView;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adView = null;
    }
}
