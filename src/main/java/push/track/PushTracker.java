/*
 * Builds analytics events for push notifications and sends each through Trackers under its own
 * event name. Click and arrival events copy the message's timestamp, taskid, type and busi_type
 * fields from the push extras JSON, where optString yields an empty string for any missing key.
 * The switch event only reports whether notifications are enabled.
 */
package push.track;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.quavatro.ikpush.track.entity.TrackPushArrive;
import com.quavatro.ikpush.track.entity.TrackPushClick;
import com.quavatro.ikpush.track.entity.TrackPushSwitchMoni;
import com.quavatro.ingkee.tracker.Trackers;

import app.util.AppUtils;

import org.json.JSONObject;

/**
 * 推送统计
 */
public class PushTracker {

    /**
     * 推送被点击
     */
    public static void trackPushClick(@NonNull JSONObject jsonExtra, @NonNull String channel) {
        String target = jsonExtra.optString("link");
        target = target.replace("/", "%2F").replace(":", "%3A");
        //target值需要urlEncode
        TrackPushClick click = new TrackPushClick();
        click.msgtime = jsonExtra.optString("timestamp");
        click.target = target;
        click.task_id = jsonExtra.optString("taskid");
        click.type = jsonExtra.optString("type");
        click.busi_type = jsonExtra.optString("busi_type");
        click.is_notify = "1";
        click.notify_channel = channel;
        click.brand = android.os.Build.BRAND;
        click.model = android.os.Build.MODEL;
        click.incremental = Build.VERSION.INCREMENTAL;

        Trackers.getInstance().sendTrackData(click, "push_click", "action", false);
    }

    /**
     * //推送到达
     */
    public static void trackPushArrive(Context context, String channel, JSONObject jsonExtra) {
        TrackPushArrive track = new TrackPushArrive();
        track.action = "1";
        track.msgtime = jsonExtra.optString("timestamp");
        track.source = channel;
        track.task_id = jsonExtra.optString("taskid");
        // timestamp is the local arrival time in milliseconds, while msgtime keeps the time
        // carried in the message.
        track.timestamp = String.valueOf(System.currentTimeMillis());
        track.type = jsonExtra.optString("type");
        track.notify_enabled = AppUtils.areNotificationsEnabled2(context) ? "1" : "0";
        track.busi_type = jsonExtra.optString("busi_type");

        Trackers.getInstance().sendTrackData(track, "push_arrive", "action", false);
    }

    public static void trackPushSwitch(Context context) {
        TrackPushSwitchMoni trackPushSwitchMoni=new TrackPushSwitchMoni();
        // Reports "on" or "off", unlike the "1" or "0" used for notify_enabled in the arrival
        // event.
        trackPushSwitchMoni.status=AppUtils.areNotificationsEnabled2(context) ? "on" : "off";
        Trackers.getInstance().sendTrackData(trackPushSwitchMoni, "push_switch_moni", "action", false);
    }
}
