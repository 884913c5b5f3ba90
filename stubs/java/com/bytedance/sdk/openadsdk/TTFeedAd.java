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
        manager = new MediationNativeManager(slot.getCodeId(), true) {
            @Override
            public boolean isReady() {
                return !destroyed;
            }

            @Override
            public void destroy() {
                TTFeedAd.this.destroy();
            }
        };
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
        android.widget.FrameLayout root = AdViews.block(context, "广告");
        AdViews.corner(root, "×").setOnClickListener(v -> {
            if (dislike != null) {
                dislike.onShow();
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
        root.setOnClickListener(v -> {
            if (renderListener != null) renderListener.onAdClick();
        });
        AdViews.onFirstAttach(root, () -> {
            if (renderListener != null && !destroyed) renderListener.onAdShow();
        });
        adView = root;
        return root;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adView = null;
    }
}
