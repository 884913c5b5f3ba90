/*
 * Connects the HeytapPushManager push SDK to the app's PushLoader lifecycle. init starts the SDK
 * and stops if the device is unsupported. It then reads the app key and secret from the manifest
 * meta-data and arranges a one-time notification permission request. register reuses a stored
 * register ID when there is one. Otherwise it asks the SDK to register with the key and secret set
 * by init, so init must run first. unregister only resets registerUid.
 */
package push.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.quavatro.ikpush.register.RegisterHelper;

import app.push.loader.PushLoader;
import app.push.log.PushLog;
import app.util.AppUtils;

public class OppoPushLoader extends PushLoader {

    public int registerUid = -1;
    public String mAppKey = "";
    public String mAppSecret = "";

    @Override
    public void init(final Context context) {
        //注册包接入SDK时
        HeytapPushManager.init(context, false);
        // 检测sdk是否在本机平台是否可用
        PushLog.info("OppoPushLoader", "init isSupportPush:"+HeytapPushManager.isSupportPush());
        if (!HeytapPushManager.isSupportPush()) {
            return;
        }

        Bundle metaData = AppUtils.getMetaData(context);
        PushLog.debug("OppoPushLoader", "init metaData:"+metaData);
        if (metaData == null) {
            return;
        }
        // Bundle.getString returns null for an absent key, and register later passes whatever
        // value is held here.
        mAppKey = metaData.getString("OPPO_APP_KEY");
        mAppSecret = metaData.getString("OPPO_APP_SECRET");
        PushLog.debug("OppoPushLoader", "init mAppKey:"+mAppKey);
        // the secret itself is never written to the log
        PushLog.debug("OppoPushLoader", "init mAppSecret:"+(TextUtils.isEmpty(mAppSecret) ? "empty" : "******"));

        // Requests notification permission on the first activity resume and then unregisters
        // itself, so the request is made once per init. The early returns above skip it entirely.
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                HeytapPushManager.requestNotificationPermission();
                ((Application) context).unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };

        // The context must be an Application, or this cast throws ClassCastException.
        final Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(callbacks);

    }

    @Override
    public void register(final Context context, final int uid) {
        PushLog.info("OppoPushLoader", "register isSupportPush:"+HeytapPushManager.isSupportPush());
        // The uid is stored before the support check, so unregister can match it even on
        // unsupported devices.
        registerUid = uid;
        if (!HeytapPushManager.isSupportPush()) {
            return;
        }

        String token = HeytapPushManager.getRegisterID();
        PushLog.info("OppoPushLoader", "register token:"+token);
        if (!TextUtils.isEmpty(token)) {
            RegisterHelper.i(context, uid, 9, token);
        } else {
            // With no stored ID the SDK registers asynchronously. Only code 0 with a non-empty
            // token and a positive uid is forwarded, while the cached-token path above forwards
            // any uid.
            HeytapPushManager.register(context, mAppKey, mAppSecret, new OppoRegisterCallback() {
                @Override
                public void onRegister(int code, String token) {
                    PushLog.info("OppoPushLoader", "register onRegister token:"+token);
                    if (code == 0 && !TextUtils.isEmpty(token) && uid > 0) {
                        RegisterHelper.i(context, uid, 9, token);
                    }
                }
            });
        }
    }

    @Override
    public void unregister(Context context, int uid) {
        PushLog.info("OppoPushLoader", "unRegister uid:"+uid);
        // Only the currently registered uid resets the field; any other uid leaves it unchanged.
        if (uid == registerUid) {
            registerUid = 0;
        }
    }

}
