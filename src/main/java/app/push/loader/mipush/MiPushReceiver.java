/*
 * Receives MiPush callbacks and routes them by kind, tagging every one with channel 3. Message
 * content is passed on as the raw string. A successful register result hands its token to
 * RegisterHelper.i, but only while MiPushLoader.currentUid is positive.
 */
package app.push.loader.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ikpush.register.RegisterHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.push.notification.NotificationHandler;
import app.push.passthrough.PassThroughHandler;

/**
 * MiPush's messages (channel type 3): pass-through to PassThroughHandler, tapped notifications to
 * NotificationHandler. A token that arrives after login is registered for the uid MiPushLoader
 * recorded.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PassThroughHandler.handlePassThrough(context, 3, message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        NotificationHandler.handleNotification(context, 3, message.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // Other commands, failed results (a result code other than 0) and results without
        // arguments are ignored.
        if (!MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) || message.getResultCode() != 0
                || arguments.isEmpty()) {
            return;
        }
        String token = arguments.get(0);
        // A token that arrives while currentUid is 0 or less is not registered by this method.
        if (MiPushLoader.currentUid > 0 && !TextUtils.isEmpty(token)) {
            RegisterHelper.i(context, MiPushLoader.currentUid, 3, token);
        }
    }
}
