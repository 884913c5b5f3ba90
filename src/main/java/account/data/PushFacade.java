/*
 * Singleton that wires the push subsystem together. init stores the application and config,
 * creates notification channels on Android O and later, and initializes each loader the config
 * supplies. Callbacks added through addCallback are read by the notification and pass-through
 * handlers through getInstance. Login registration first obtains an smid asynchronously and only
 * then registers each loader with the uid. Logout releases the smid fetcher and unregisters each
 * loader. init must run before registration or logout, because loaders stays null until then.
 */
package account.data;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.push.loader.PushLoader;
import app.push.log.PushLog;
import push.track.PushTracker;
import app.util.AppUtils;
import app.util.SmidFetcher;
import app.lib.push.data.SmidSource;

import com.quavatro.ikpush.register.RegisterHelper;
import com.quavatro.ingkee.logger.IKLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushFacade {
    public PushConfig config;
    public List<PushLoader> loaders;
    /**
     * Copy-on-write, so handlers can iterate the callbacks while addCallback runs on another
     * thread without a ConcurrentModificationException.
     */
    public List<PushCallback> callbacks = new CopyOnWriteArrayList();

    /**
     * Created eagerly; the handlers reach the facade only through this instance, not through
     * separately constructed ones.
     */
    public static PushFacade INSTANCE = new PushFacade();
    public Application application;

    public static PushFacade getInstance() {
        return INSTANCE;
    }

    public PushConfig getConfig() {
        return this.config;
    }

    public List<PushCallback> getCallbacks() {
        return this.callbacks;
    }

    public PushFacade() {
        Log.i("PushFacade", "PushFacade:");
    }

    public void init(Application application, @NonNull PushConfig config) {
        PushLog.info("PushFacade", "init :" + config);
        this.application = application;
        this.config = config;
        // Notification channels exist only from API 26, so earlier versions skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                config.createNotificationChannels(notificationManager);
            }
        }
        PushTracker.trackPushSwitch(application);

        // This is a read-only view of the config's list, not a copy, so changes made through the
        // config's own reference would still show here.
        this.loaders = Collections.unmodifiableList(config.getLoaders());
        for (PushLoader loader : this.loaders) {
            loader.init(application);
        }
    }

    public void addCallback(@NonNull PushCallback callback) {
        this.callbacks.add(callback);
    }

    public Context getContext() {
        return this.application;
    }

    /**
     * A uid of 0 is rejected with a logged error and a printed stack trace, and no loader is
     * registered.
     */
    public void registerOnLogin(int uid) {
        if (uid == 0) {
            IKLog.e("PushFacade", "registerWhenLogin, uid = 0");
            new IllegalArgumentException("PushFacade-registerWhenLogin，uid = 0").printStackTrace();
            return;
        }
        // Registration waits for the smid; the lambda captures uid and runs registerWithSmid once
        // the fetcher delivers a value.
        SmidFetcher.getInstance().fetchSmidWithCallback(this.getConfig(), "registerWhenLogin", s -> registerWithSmid(uid, s));
    }

    /**
     * An smid that AppUtils judges invalid aborts registration for every loader, not just one.
     */
    private void registerWithSmid(int uid, String smid) {
        if (AppUtils.isInvalidId(smid)) {
            IKLog.e("PushFacade", "registerWhenLogin，smid 非法，注册失败，smid = " + smid);
            return;
        }
        PushLog.info("PushFacade", "registerWhenLogin uid:" + uid + ", smid: " + smid);
        for (PushLoader loader : this.loaders) {
            loader.register(application, uid);
        }
    }


    public void unregisterOnLogout(int uid) {
        PushLog.info("PushFacade", "unRegisterWhenLogout" + uid);
        SmidFetcher.getInstance().release();
        for (PushLoader loader : this.loaders) {
            loader.unregister(application, uid);
        }
        RegisterHelper.j(application, uid);
    }

    /**
     * Host-app configuration that supplies the loaders, the channel setup and identifying values;
     * as a SmidSource it is handed to SmidFetcher during login.
     */
    public interface PushConfig extends SmidSource {
        @NonNull
        public List<PushLoader> getLoaders();

        public void createNotificationChannels(@NonNull NotificationManager manager);

        public Map<String, String> getExtras();

        public String getAppName();

        public String getChannelKey();

        public String getSmid();
    }
}
