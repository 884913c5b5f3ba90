/*
 * A process-wide singleton that starts AppStateMonitor with the Application and then answers
 * whether the app is in the background. initIfNeed looks for the Application first in the given
 * context, then in its application context, and last through a reflective call to
 * ActivityThread.currentApplication. isBackground just asks the monitor, so its answer depends on
 * an earlier successful init.
 */
package com.quavatro.ingkee.tracker.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.ingkee.logger.IKLog;

import java.lang.reflect.Method;

import appstate.lifecycle.monitor.core.AppStateMonitor;

public class ActivityHelper {

    private static final String TAG = "ActivityHelper";

    private static final ActivityHelper sInstance = new ActivityHelper();

    private ActivityHelper() {
    }

    @SuppressLint("PrivateApi")
    @Nullable
    private Application getApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            // Calls the static currentApplication method, so the receiver is null. Any failure,
            // such as a missing class or method, is logged, and the method returns null.
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Throwable ignore) {
            IKLog.e(TAG, "无法通过反射获取Application", new Object[0]);
        }
        return null;
    }

    @NonNull
    public static ActivityHelper getInstance() {
        return sInstance;
    }

    @MainThread
    public void initIfNeed(@Nullable Context context) {
        if (context instanceof Application) {
            AppStateMonitor.getInstance()
             .init((Application) context);
            return;
        }
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                AppStateMonitor.getInstance()
                 .init((Application) applicationContext);
                return;
            }
        }
        // 无法从context获取时, 通过反射获取Application
        Application application = getApplication();
        // When all three ways fail, the monitor is left uninitialized and no error is raised.
        if (application != null) {
            AppStateMonitor.getInstance()
             .init(application);
        }
    }

    public boolean isBackground() {
        return AppStateMonitor.getInstance().isBackground();
    }
}
