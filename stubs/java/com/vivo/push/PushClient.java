// Stand-in for vivo push (com.vivo.push), which is not on any public registry and needs vivo's
// push service. initialize() needs the manifest meta-data com.vivo.push.app_id and
// com.vivo.push.api_key, as the real SDK does; turnOnPush then gives this install a registration
// id (kept across starts), answers 0 and reports the id to the app's OpenClientPushMessageReceiver.
// deliverTransmission and deliverNotificationClicked send that receiver a message (for the start
// command or tests, as vivo's server would).
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        // one client per application (a test's new Application starts afresh, as a new process would)
        if (instance == null || instance.context != context.getApplicationContext()) instance = new PushClient(context);
        return instance;
    }

    /**
     * Always true in this stub, unlike vivo push, which reports whether the device supports its
     * push service.
     */
    public boolean isSupport() {
        return true;
    }

    public void initialize() throws VivoPushException {
        Bundle meta = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (meta == null || meta.get("com.vivo.push.app_id") == null || meta.get("com.vivo.push.api_key") == null) {
            throw new VivoPushException("com.vivo.push.app_id or com.vivo.push.api_key is missing in the manifest");
        }
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        final int state;
        if (!initialized) {
            state = 1002;
        } else {
            SharedPreferences prefs = prefs();
            String regId = prefs.getString("reg_id", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("reg_id", regId).commit();
            }
            send(new Intent().putExtra("reg_id", regId));
            state = 0;
        }
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }

    public String getRegId() {
        return initialized ? prefs().getString("reg_id", null) : null;
    }

    /** Stand-in only: vivo's server sends a pass-through message. */
    public void deliverTransmission(String message) {
        UnvarnishedMessage m = new UnvarnishedMessage();
        m.msgId = System.currentTimeMillis();
        m.message = message;
        send(new Intent().putExtra("unvarnished", m));
    }

    /** Stand-in only: the user tapped a notification whose skip content is skipContent. */
    public void deliverNotificationClicked(String title, String content, String skipContent) {
        UPSNotificationMessage m = new UPSNotificationMessage();
        m.msgId = System.currentTimeMillis();
        m.title = title;
        m.content = content;
        m.skipContent = skipContent;
        send(new Intent().putExtra("notification", m));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
    }

    private void send(Intent intent) {
        if (TextUtils.isEmpty(context.getPackageName())) return;
        context.sendBroadcast(intent.setAction(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName()));
    }
}
