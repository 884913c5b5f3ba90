// Stand-in for OPPO (Heytap) push (com.heytap.msp.push), which is not on any public registry and
// needs OPPO's push service. register() needs the app key and secret, as the real SDK does, then
// gives this install a register id (kept across starts) and answers it through the callback.
// OPPO shows its notifications itself; a tap opens the app with the message's intent.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    /**
     * This is true on any device once init has run; the real SDK reports whether OPPO's push
     * service is on the phone.
     */
    public static boolean isSupportPush() {
        return context != null;
    }

    /**
     * This does nothing here; the real call asks the user for notification permission.
     */
    public static void requestNotificationPermission() {
    }

    public static String getRegisterID() {
        return context == null ? null : prefs().getString("register_id", null);
    }

    public static void register(Context ctx, String appKey, String appSecret, final ICallBackResultService callback) {
        if (context == null) init(ctx, false);
        final int code;
        String id = null;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            code = -2;
        } else {
            id = prefs().getString("register_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString("register_id", id).commit();
            }
            code = 0;
        }
        final String registerId = id;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(code, registerId));
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
    }
}
