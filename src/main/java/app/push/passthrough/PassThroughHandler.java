/*
 * Processes pass-through messages. The JSON must carry a taskid, and a taskid already seen is
 * dropped. Arrival is then tracked, and every registered callback receives the parsed object on
 * the main thread. Malformed JSON is logged and nothing else happens.
 */
package app.push.passthrough;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import account.data.PushCallback;
import account.data.PushFacade;
import push.track.PushTracker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PassThroughHandler {

    /**
     * Entries are only ever added in this class, so a resend carrying an accepted taskid is
     * ignored for as long as the set keeps it.
     */
    public static Set<String> processedTaskIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Bound to the main looper, so callbacks always run on the main thread, whichever thread
     * delivered the message.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void handlePassThrough(Context context, int channelType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d("PassThroughHandler", String.format(Locale.US, "收到透传消息：channelType = %d, msg = %s", channelType, msg));
        try {
            JSONObject json = new JSONObject(msg);

            // optString returns an empty string for a missing key, so a payload without a taskid
            // is rejected here.
            String taskId = json.optString("taskid");
            if (TextUtils.isEmpty(taskId)) {
                Log.e("PassThroughHandler", "收到透传消息, task is empty");
                return;
            }
            // The duplicate check comes before tracking, so a repeated taskid produces neither an
            // arrival event nor any callbacks.
            if (processedTaskIds.contains(taskId)) {
                Log.e("PassThroughHandler", "收到重复的透传消息~");
                return;
            }

            // The id is recorded before dispatch, so it counts as processed even if a callback
            // later throws.
            processedTaskIds.add(taskId);

            // 上报到达埋点
            PushTracker.trackPushArrive(context, PassThroughHandler.channelTypeCode(channelType), json);

            // 透传消息到主线程处理
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback list is read when run executes, so a callback added between
                    // post and run still receives the message.
                    for (PushCallback callback : PushFacade.getInstance().getCallbacks()) {
                        callback.onPassThrough(context, channelType, json);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PassThroughHandler", "收到透传消息解析失败~ " + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps a channel type to its arrival-tracking code: 1 gives "3", 2 gives "6", 3 gives "5", 8
     * gives "8", and anything else gives "0".
     */
    public static String channelTypeCode(int channelType) {
        String channelCode = "0";
        switch (channelType) {
            case 1:
                channelCode = "3";
                break;
            case 2:
                channelCode = "6";
                break;
            case 3:
                channelCode = "5";
                break;
            case 8:
                channelCode = "8";
                break;
            default:
                break;
        }
        return channelCode;
    }
}
