// Stand-in for the ad SDK's express (banner) ad (see TTAdSdk): its view renders and reports show
// once on screen, clicks report onAdClicked, and its close button goes through the dislike callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final int TYPE_BANNER = 1;
    private final AdSlot slot;
    private boolean destroyed;
    private Activity activity;
    private View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private final MediationNativeManager manager;

    TTNativeExpressAd(AdSlot slot) {
        this.slot = slot;
        manager = new MediationNativeManager(slot.getCodeId(), true, () -> !destroyed, this::destroy);
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.activity = activity;
        this.dislike = callback;
    }

    /**
     * This stub has no render(), and it returns null until setDislikeCallback gives an activity.
     * onRenderSuccess comes together with onAdShow once the view is on screen. The real express ad
     * renders on render(), before it is shown.
     */
    public View getExpressAdView() {
        if (view != null || activity == null) return view;
        view = AdViews.closable(activity, () -> dislike, v -> {
            if (listener != null) listener.onAdClicked(v, TYPE_BANNER);
        }, () -> {
            if (listener == null || destroyed) return;
            float w = slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : view.getWidth();
            float h = slot.getImgAcceptedHeight() > 0 ? slot.getImgAcceptedHeight() : view.getHeight();
            listener.onRenderSuccess(view, w, h);
            listener.onAdShow(view, TYPE_BANNER);
        });
        return view;
    }

    public void destroy() {
        destroyed = true;
        view = null;
    }
}
