// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), which is not on any public registry and
// needs Xiaomi's push service. registerPush gives this install a registration id (kept across
// starts) when app id and key are given, and reports it to the app's PushMessageReceiver.
// Messages come as the push service sends them: a broadcast (action ACTION_RECEIVE_MESSAGE, to
// this app only) that PushMessageReceiver turns into its callbacks; deliverPassThrough,
// deliverNotificationArrived and deliverNotificationClicked send one (for the start command or
// tests, as Xiaomi's server would).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final int KIND_PASS_THROUGH = 1;
    static final int KIND_ARRIVED = 2;
    static final int KIND_CLICKED = 3;
    static final int KIND_REGISTER = 4;
    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.command = COMMAND_REGISTER;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("register failed: app id or app key missing");
            result.resultCode = 70000001;
        } else {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String regId = prefs.getString("reg_id", null);
            if (regId == null) {
                // The id is made up on the device rather than issued by Xiaomi's push server, so
                // no real MiPush backend can use it to reach this install.
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("reg_id", regId).commit();
            }
            Logger.log("register ok, regId " + regId);
            result.resultCode = 0;
            result.arguments.add(regId);
        }
        send(app, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_KIND, KIND_REGISTER)
                .putExtra("command", result));
    }

    public static String getRegId(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("reg_id", null);
    }

    /** Stand-in only: Xiaomi's server sends a pass-through (data) message. */
    public static void deliverPassThrough(Context context, String content) {
        deliver(context, KIND_PASS_THROUGH, content, false);
    }

    /** Stand-in only: a notification message was shown by the system. */
    public static void deliverNotificationArrived(Context context, String content) {
        deliver(context, KIND_ARRIVED, content, true);
    }

    /** Stand-in only: the user tapped a notification message. */
    public static void deliverNotificationClicked(Context context, String content) {
        deliver(context, KIND_CLICKED, content, true);
    }

    private static void deliver(Context context, int kind, String content, boolean notified) {
        MiPushMessage message = new MiPushMessage();
        message.messageId = UUID.randomUUID().toString();
        message.content = content;
        message.notified = notified;
        Logger.log("deliver message " + message.messageId);
        send(context.getApplicationContext(), new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(EXTRA_KIND, kind).putExtra("message", message));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
