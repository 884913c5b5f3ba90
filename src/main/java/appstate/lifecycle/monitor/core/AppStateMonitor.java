/*
 * Keeps one process-wide count of started activities. The count changes under the instance lock,
 * and listeners are called after the lock is released. Listeners sit in a copy-on-write set, so
 * they may register or unregister from inside a callback. Nothing is counted before init, so
 * activities that were already started at that point are missed.
 */
package appstate.lifecycle.monitor.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Whether the app is in the foreground: counts the started activities once {@link #init} has
 * registered it with the Application, and tells the listeners when the count leaves or reaches 0.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppStateMonitor sInstance = new AppStateMonitor();

    private final CopyOnWriteArraySet<AppStateListener> mListeners = new CopyOnWriteArraySet<>();
    private Application mApplication;
    /**
     * Guarded by this. It counts activities that have been started and not yet stopped.
     */
    private int mStartedCount;

    private AppStateMonitor() {
    }

    @NonNull
    public static AppStateMonitor getInstance() {
        return sInstance;
    }

    /**
     * Only the first call registers.
     */
    public synchronized void init(@NonNull Application application) {
        if (mApplication != null) {
            return;
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isBackground() {
        // Reports background before init, and whenever every counted activity has stopped.
        return mStartedCount <= 0;
    }

    public void registerListener(@NonNull AppStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(@NonNull AppStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        boolean toForeground;
        synchronized (this) {
            // For example, the first start takes the count from 0 to 1 and fires onForeground,
            // while a second activity starting takes it from 1 to 2 and fires nothing.
            toForeground = mStartedCount++ == 0;
        }
        if (toForeground) {
            for (AppStateListener listener : mListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        boolean toBackground;
        synchronized (this) {
            // The > 0 guard stops a stop without a counted start, such as for an activity started
            // before init, from pushing the count below 0.
            toBackground = mStartedCount > 0 && --mStartedCount == 0;
        }
        if (toBackground) {
            for (AppStateListener listener : mListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
