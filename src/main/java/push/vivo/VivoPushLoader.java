/*
 * Connects the PushClient SDK to the app's PushLoader lifecycle. init initializes the client and
 * turns push on, only logging the reported state. register forwards an existing regId and does
 * nothing when it is empty, so it depends on the SDK already holding an ID. init and register both
 * stop early when isSupport reports false.
 */
package push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ikpush.register.RegisterHelper;
import com.quavatro.ingkee.logger.IKLog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import app.push.loader.PushLoader;
import app.push.log.PushLog;

public class VivoPushLoader extends PushLoader {

    /**
     * Static, so every instance shares one registered uid; 0 is the starting value and the value
     * after a matching unregister.
     */
    public static int registerUid = 0;

    @Override
    public void init(final Context context) {
        PushLog.info("VIVOPushLoader", "init isSupport:"+PushClient.getInstance(context).isSupport());
        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        try {
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                /**
                 * 回传接口调用的结果。
                 *
                 * @param state 方法结果状态码；
                 */
                @Override
                public void onStateChanged(int state) {
                    IKLog.d("VIVOPushLoader", "onStateChanged: " + state);
                    PushLog.info("VIVOPushLoader", "init onStateChanged state:"+state);
                }
            });
        } catch (VivoPushException e) {
            // An exception from initialize skips turnOnPush, and the failure is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void register(final Context context, final int uid) {
        // Set before the support check so unregister can clear it on unsupported devices too.
        registerUid = uid;

        PushLog.info("VIVOPushLoader", "register isSupport:"+PushClient.getInstance(context).isSupport());
        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        String regId = PushClient.getInstance(context).getRegId();
        PushLog.info("VIVOPushLoader", "register regId:"+regId);
        if (!TextUtils.isEmpty(regId)) {
            RegisterHelper.i(context, uid, 10, regId);
        }
    }

    @Override
    public void unregister(Context context, int uid) {
        PushLog.info("VIVOPushLoader", "unRegister uid:"+uid);
        if (registerUid == uid) {
            registerUid = 0;
        }
    }

}
