// Part of the ad SDK stand-in (see TTAdSdk): fills every request once the SDK has started, and
// answers an error before that, always on the main thread as the real SDK does.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AdNativeImpl implements TTAdNative {
    private final android.content.Context context;

    AdNativeImpl(android.content.Context context) {
        this.context = context;
    }

    static final int ERROR_NOT_READY = 40000;
    static final String MSG_NOT_READY = "ad sdk not started";

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        if (l == null) return;
        TTAdSdk.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                l.onError(ERROR_NOT_READY, MSG_NOT_READY);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            l.onRewardVideoAdLoad(ad);
            ad.cached = true;
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        if (l == null) return;
        TTAdSdk.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                l.onError(ERROR_NOT_READY, MSG_NOT_READY);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            l.onFullScreenVideoAdLoad(ad);
            ad.cached = true;
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        if (l == null) return;
        TTAdSdk.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                l.onError(ERROR_NOT_READY, MSG_NOT_READY);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTFeedAd(slot));
            l.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        if (l == null) return;
        TTAdSdk.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                l.onError(ERROR_NOT_READY, MSG_NOT_READY);
                return;
            }
            l.onNativeExpressAdLoad(new ArrayList<>(Collections.singletonList(new TTNativeExpressAd(slot))));
        });
    }

    /**
     * timeoutMs is ignored here: the answer always comes on a later main-thread turn, whereas the
     * real SDK fails the load if the timeout passes first.
     */
    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeoutMs) {
        if (l == null) return;
        TTAdSdk.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                l.onSplashLoadFail(new CSJAdError(ERROR_NOT_READY, MSG_NOT_READY));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(slot);
            ad.makeView(context);
            l.onSplashLoadSuccess();
            l.onSplashRenderSuccess(ad);
        });
    }
}
