/*
 * Handles a notification message. The message is parsed as JSON, a click is tracked with a channel
 * code, and then each registered callback that passes shouldHandle receives the payload's link. An
 * empty or unparseable message stops before tracking, so no event is recorded for it.
 */
package app.push.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import account.data.PushCallback;
import account.data.PushFacade;
import push.track.PushTracker;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler {
    public static void handleNotification(Context context, int channelType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d("NotificationHandler", String.format(Locale.US, "收到通知消息 channelType = %d, msg = %s", channelType, msg));

        JSONObject json = parseJson(msg);
        if (json == null) {
            return;
        }

        // 埋点上报
        PushTracker.trackPushClick(json, channelTypeCode(channelType));

        // Callbacks are invoked on the calling thread, unlike pass-through messages, which are
        // posted to the main thread.
        for (PushCallback callback : PushFacade.getInstance().getCallbacks()) {
                   // The link is read for each accepting callback; an empty link skips only that
                   // callback, so the error is logged once per accepting callback.
                   if ( callback.shouldHandle(context, channelType, json) ) {
               String link = json.optString("link");
               if (TextUtils.isEmpty(link)) {
                   Log.e("NotificationHandler", "收到通知类型消息 link is Empty");
                   continue;
               }
               callback.onNotificationLink(context, channelType, link);
           }
        }
    }

    /**
     * Returns null for malformed JSON after logging it, so callers must check the result before
     * use.
     */
    public static JSONObject parseJson(@NonNull String msg) {
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            Log.e("NotificationHandler", "收到通知消息解析失败~ " + Log.getStackTraceString(e));
            return json;
        }
        return json;
    }

    /**
     * Maps a channel type to its click-tracking code: for example, 8 gives "2" and any unlisted
     * type gives "0". The table differs from PassThroughHandler's, where 3 gives "5" instead of
     * "1".
     */
    public static String channelTypeCode(int channelType) {
        String channelCode = "0";
        switch (channelType) {
            case 3:
                channelCode = "1";
                break;
            case 8:
                channelCode = "2";
                break;
            case 9:
                channelCode = "4";
                break;
            case 10:
                channelCode = "5";
                break;
            default:
                break;
        }
        return channelCode;
    }
}
