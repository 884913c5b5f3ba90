// Stand-in for MiPush's receiver base (see MiPushClient): an app subclass declared in the manifest
// for action com.xiaomi.mipush.RECEIVE_MESSAGE gets the push service's broadcasts as these
// callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = intent.getIntExtra(MiPushClient.EXTRA_KIND, 0);
        // This stub has no onCommandResult callback, which the MiPush receiver base offers for
        // command results.
        if (kind == MiPushClient.KIND_REGISTER) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra("command"));
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("message");
        if (message == null) return;
        if (kind == MiPushClient.KIND_PASS_THROUGH) {
            onReceivePassThroughMessage(context, message);
        } else if (kind == MiPushClient.KIND_ARRIVED) {
            onNotificationMessageArrived(context, message);
        } else if (kind == MiPushClient.KIND_CLICKED) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
