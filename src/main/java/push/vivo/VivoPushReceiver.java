/*
 * Each SDK callback forwards at once to a shared app handler, with no queuing or thread change
 * here. Every call passes the same channel number, so the handlers always receive one consistent
 * source id.
 */
package push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ikpush.register.RegisterHelper;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.notification.NotificationHandler;
import app.push.passthrough.PassThroughHandler;

/**
 * vivo push's messages (channel type 10): transmissions to PassThroughHandler, a tapped
 * notification's skip content to NotificationHandler. A regId that arrives after login is
 * registered for the uid VivoPushLoader recorded.
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // A regId delivered while registerUid is zero or below, or an empty one, is not passed on
        // from here.
        if (VivoPushLoader.registerUid > 0 && !TextUtils.isEmpty(regId)) {
            RegisterHelper.i(context, VivoPushLoader.registerUid, 10, regId);
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // The payload text goes on as delivered, with no parsing here.
        PassThroughHandler.handlePassThrough(context, 10, message.getMessage());
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        NotificationHandler.handleNotification(context, 10, message.getSkipContent());
    }
}
