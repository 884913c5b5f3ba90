// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no public registry
// serves and which needs the ad network: init answers at once, loads fill through the listeners
// on the main thread, and a reward ad that plays to its end grants its reward.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Stand-in only: the ad network's server-to-server reward notice (configured in the ad
     * platform, not in the app). The start command or a test sets it to tell the app's server.
     */
    public interface RewardCallback {
        void onReward(String userId, String codeId, String mediaExtra);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static TTAdConfig config;
    private static volatile boolean ready;
    private static RewardCallback rewardCallback;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
    }

    public static void start(final Callback callback) {
        // Here start only checks that init ran and posts success to the main looper, fetching
        // nothing. The real SDK's start does its own setup before it answers.
        MAIN.post(() -> {
            if (appContext == null || config == null) {
                if (callback != null) callback.fail(4000, "TTAdSdk.init was not called");
                return;
            }
            ready = true;
            if (callback != null) callback.success();
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return context -> new AdNativeImpl(context);
    }

    public static IMediationManager getMediationManager() {
        return (activity, infos, adNum, volume) -> {
            // Preloading only warms a cache; nothing here to warm.
        };
    }

    public static void setRewardCallback(RewardCallback callback) {
        rewardCallback = callback;
    }

    static void notifyReward(AdSlot slot) {
        RewardCallback cb = rewardCallback;
        if (cb == null || slot == null) return;
        Object extra = slot.getMediationAdSlot() == null ? null
                : slot.getMediationAdSlot().getExtraObject().get("gromoreExtra");
        cb.onReward(slot.getUserID(), slot.getCodeId(), extra == null ? null : String.valueOf(extra));
    }
}
