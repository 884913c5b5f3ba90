/*
 * Xiaomi push loader. init registers with MiPushClient using the app id and key from the manifest
 * metadata, but only in the main process, and it installs a logger routed to logcat in every
 * process. register records the uid in static state and reports the client's registration id when
 * one exists; unregister only clears that uid.
 */
package app.push.loader.mipush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.register.RegisterHelper;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.push.loader.PushLoader;
import app.push.log.PushLog;
import app.util.AppUtils;

public class MiPushLoader extends PushLoader {

    @Override
    public void init(Context context) {
        // Push registration happens only in the main process; a missing metadata bundle skips it
        // without any log.
        if(AppUtils.isMainProcess(context)) {
            Bundle bundle = AppUtils.getMetaData(context);
            if (bundle != null) {
                PushLog.info("MiPushLoader", "init registerPush");
                MiPushClient.registerPush(context, bundle.getString("MI_APP_ID"), bundle.getString("MI_APP_KEY"));
            }
        }

        // Runs outside the process check, so secondary processes also route MiPush logs to logcat.
        setLogger(context);
    }
    private void setLogger(Context context) {
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d("MiPushLoader", s, throwable);
            }

            @Override
            public void log(String s) {
                Log.d("MiPushLoader", s);
            }
        });
    }

    @Override
    public void register(Context context, int uid) {
        MiPushLoader.currentUid = uid;
        String token = MiPushClient.getRegId(context);
        PushLog.info("MiPushLoader", "register token:" + token);
        // An empty or null reg id skips reporting, and nothing here retries it later.
        if (!TextUtils.isEmpty(token)) {
            RegisterHelper.i(context, uid, 3, token);
        }
    }

    @Override
    public void unregister(Context context, int uid) {
        PushLog.info("MiPushLoader", "unRegister uid:" + uid);
        // Clears the uid only on a match, so unregistering a stale uid leaves a newer login's uid
        // intact.
        if (uid == MiPushLoader.currentUid) {
            MiPushLoader.currentUid = 0;
        }
        // 这里没有做注销逻辑
    }

    /**
     * Static, so it is shared by all instances; 0 means no registered user.
     */
    public static int currentUid;
}
