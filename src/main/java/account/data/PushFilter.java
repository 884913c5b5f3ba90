/*
 * Default gate behind PushCallback.shouldHandle; accept returns true for every callback, channel
 * and payload.
 */
package account.data;

import android.content.Context;

import org.json.JSONObject;

public final class PushFilter {

    public static boolean accept(PushCallback callback, Context context, int channelType, JSONObject json) {
        return true;
    }

}
