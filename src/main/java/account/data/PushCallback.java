/*
 * Receives push deliveries, either pass-through JSON payloads or notification links, each tagged
 * with a channel type; shouldHandle defers to PushFilter by default.
 */
package account.data;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface PushCallback {
    default boolean shouldHandle(@NonNull Context context, int channelType, @NonNull JSONObject json) {
        return PushFilter.accept(this, context, channelType, json);
    }

    public void onPassThrough(@NonNull Context context, int channelType, @NonNull JSONObject json);

    public void onNotificationLink(@NonNull Context context, int channelType, @NonNull String link);
}
