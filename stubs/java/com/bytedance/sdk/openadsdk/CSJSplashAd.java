// Stand-in for the ad SDK's splash ad (see TTAdSdk): its view reports show once on screen, then
// closes by itself after COUNTDOWN_MS (close type 2) or at once when 跳过 is tapped (type 1).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {
    public static final long COUNTDOWN_MS = 5_000L;
    public static final int CLOSE_TYPE_CLICK_SKIP = 1;
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private boolean destroyed;
    private boolean closed;
    private View view;
    private SplashAdListener listener;
    private final MediationSplashManager manager;

    CSJSplashAd(AdSlot slot) {
        manager = new MediationSplashManager(slot.getCodeId(), () -> !destroyed, () -> destroyed = true);
    }

    public MediationSplashManager getMediationManager() {
        return manager;
    }

    public SplashAdListener getSplashAdListener() {
        return listener;
    }

    public void setSplashAdListener(SplashAdListener l) {
        listener = l;
    }

    public View getSplashView() {
        return view;
    }

    /** Called by the loader before the ad is handed out. */
    void makeView(Context context) {
        FrameLayout root = AdViews.block(context, "开屏广告");
        AdViews.corner(root, "跳过").setOnClickListener(v -> close(CLOSE_TYPE_CLICK_SKIP));
        root.setOnClickListener(v -> {
            if (listener != null && !closed) listener.onSplashAdClick(this);
        });
        AdViews.onFirstAttach(root, () -> {
            if (destroyed) return;
            if (listener != null) listener.onSplashAdShow(this);
            TTAdSdk.MAIN.postDelayed(() -> close(CLOSE_TYPE_COUNT_DOWN_OVER), COUNTDOWN_MS);
        });
        view = root;
    }

    private void close(int type) {
        if (closed || destroyed) return;
        closed = true;
        if (listener != null) listener.onSplashAdClose(this, type);
    }
}
