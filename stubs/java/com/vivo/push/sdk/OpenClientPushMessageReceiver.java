// Stand-in for vivo push's receiver base (see com.vivo.push.PushClient): an app subclass declared
// in the manifest for action com.vivo.pushclient.action.RECEIVE gets the push service's
// broadcasts as these callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if (intent.hasExtra("notification")) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("notification"));
        } else if (intent.hasExtra("unvarnished")) {
            onTransmissionMessage(context, (UnvarnishedMessage) intent.getSerializableExtra("unvarnished"));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
