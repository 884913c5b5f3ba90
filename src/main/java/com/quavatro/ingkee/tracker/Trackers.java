/*
 * Holds a process-wide tracker singleton. Once it is initialized with a context and a
 * TrackerConfig, it builds event records and routes them to a real-time or a deferred send
 * strategy. init sets up shared infrastructure (MMKV, activity tracking, the network client and
 * session ids) and creates the storage, send and monitor objects on one shared single-thread
 * executor. The public send overloads lead down through the biz-qualified overload to a private
 * array-based send. Those that check initialization log and drop the event when init has not run.
 * The enable flag can be set before or after init and is passed on to both send strategies.
 */
package com.quavatro.ingkee.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.wellara.core.network.IKNetworkManager;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.data.TrackerDataFactory;
import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.model.TrackerMd5Utils;
import com.quavatro.ingkee.tracker.model.TrackerPriority;
import com.quavatro.ingkee.tracker.monitor.SendMonitor;
import com.quavatro.ingkee.tracker.monitor.StorageMonitor;
import com.quavatro.ingkee.tracker.send.OptimizedUnrealSendStrategy;
import com.quavatro.ingkee.tracker.send.RealTimeSendStrategy;
import com.quavatro.ingkee.tracker.send.UnrealTimeSendStrategy;
import com.quavatro.ingkee.tracker.send.base.SendStrategy;
import com.quavatro.ingkee.tracker.storage.TrackerDataPersistenceStrategy;
import com.quavatro.ingkee.tracker.storage.TrackerDataStorageTrimStrategy;
import com.quavatro.ingkee.tracker.utils.ActivityHelper;
import com.quavatro.ingkee.tracker.utils.Hex;
import com.quavatro.ingkee.tracker.utils.MMKVHelper;
import com.quavatro.ingkee.tracker.utils.SessionManager;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;
import com.quavatro.ingkee.tracker.utils.UrlHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import okhttp3.OkHttpClient;

public class Trackers {

    /**
     * Logged by the send paths when they are called before init.
     */
    private static final String INITIALIZED_CHECK_TIP = "iktrack has not been initialized!";

    /**
     * The singleton keeps the Context stored by init in a static field, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Trackers sTrackers = new Trackers();

    private Context mContext;

    private TrackerConfig mTrackerConfig;
    private TrackerDataPersistenceStrategy mDataPersistenceStrategy;
    private TrackerDataStorageTrimStrategy mStorageTrimStrategy;
    private UnrealTimeSendStrategy mUnrealTimeSendStrategy;
    private RealTimeSendStrategy mRealTimeSendStrategy;

    private SendMonitor mSendMonitor;

    /**
     * Defaults to true. It is kept here so that a value set before init is applied to the
     * strategies when init creates them.
     */
    private boolean mEnable = true;

    /**
     * Rejects null arguments with a message that says which one was null, for example "context is
     * null: true , config is null: false".
     */
    private void checkInitArguments(Context context, TrackerConfig config) {
        if (context == null || config == null) {
            throw new RuntimeException(String.format(
                    "context is null: %s , config is null: %s", context == null, config == null));
        }
    }

    private Trackers() {
    }

    @NonNull
    public static Trackers getInstance() {
        return sTrackers;
    }

    @Nullable
    public Context getContext() {
        return mContext;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public SendMonitor getSendMonitor() {
        return mSendMonitor;
    }

    @Nullable
    public TrackerConfig getTrackerConfig() {
        return mTrackerConfig;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public TrackerDataPersistenceStrategy getTrackerDataPersistenceStrategy() {
        return mDataPersistenceStrategy;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public TrackerDataStorageTrimStrategy getTrackerDataStorageTrimStrategy() {
        return mStorageTrimStrategy;
    }

    /**
     * Runs only once: a second call logs a warning and returns. init and isInitialized are both
     * synchronized on the instance, so a concurrent isInitialized check waits until setup has
     * finished.
     */
    public synchronized void init(@NonNull Context context, @NonNull TrackerConfig config) {
        checkInitArguments(context, config);
        if (this.isInitialized()) {
            TrackerLogger.w("");
            return;
        }

        // Uses the application context so the singleton does not keep the caller's context alive.
        // It falls back to the given context if getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        mContext = context;
        mTrackerConfig = config;

        MMKVHelper.initMMKVIfNeed(context);
        ActivityHelper.getInstance().initIfNeed(context);

        // The network manager is initialized only when the config supplies a client.
        OkHttpClient okHttpClient = mTrackerConfig.getOkHttpClient();
        if (okHttpClient != null) {
            IKNetworkManager.getInstance().init(okHttpClient);
        }

        TrackerAtomManager.getInstance().init(context);

        // A session id is two 16-character slices, each taken at indices 8 through 23 of a
        // hex-encoded MD5 result. The first comes from the config cv and the second from a random
        // UUID, giving 32 characters. With the same cv, only the second half changes between
        // sessions.
        SessionManager.setSessionGenerator(context, new SessionManager.SessionGenerator() {
            @Override
            public String newSession() {
                String cv = Hex.encodeHexString(TrackerMd5Utils.encode(config.getCv().getBytes()).getBytes());
                String uuid = Hex.encodeHexString(TrackerMd5Utils.encode(UUID.randomUUID().toString().getBytes()).getBytes());
                return cv.substring(8, 24) + uuid.substring(8, 24);
            }
        });

        // One worker thread is shared by persistence, both send strategies and the storage
        // monitor, so their tasks never run in parallel. Uncaught exceptions on this thread are
        // logged with their stack trace by its own handler.
        ScheduledThreadPoolExecutor executor =
                new ScheduledThreadPoolExecutor(1, runnable -> {
                    Thread thread = new Thread(runnable);
                    thread.setName("iktracker-thread");
                    thread.setUncaughtExceptionHandler((t, e) -> TrackerLogger.e(String.format(
                            "Thread: %s, Throwable: %s, StackTrack: %s", t, e, Arrays.toString(e.getStackTrace()))));
                    return thread;
                });

        mStorageTrimStrategy = new TrackerDataStorageTrimStrategy();
        mDataPersistenceStrategy = new TrackerDataPersistenceStrategy(context, executor);
        // The deferred strategy is created first because the real-time strategy is built with it.
        // Both strategies receive the current enable flag.
        mUnrealTimeSendStrategy = new OptimizedUnrealSendStrategy(executor);
        mUnrealTimeSendStrategy.setEnable(mEnable);
        mRealTimeSendStrategy = new RealTimeSendStrategy(mUnrealTimeSendStrategy, executor);
        mRealTimeSendStrategy.setEnable(mEnable);
        // The send monitor is given both strategies, and the storage monitor runs on the same
        // executor.
        mSendMonitor = new SendMonitor(new SendStrategy[]{mUnrealTimeSendStrategy, mRealTimeSendStrategy});
        mSendMonitor.startMonitor();
        new StorageMonitor(executor).startMonitor();

        TrackerLogger.i("");
    }

    /**
     * Delegates to ActivityHelper, which init prepares with initIfNeed.
     */
    public boolean isBackground() {
        return ActivityHelper.getInstance().isBackground();
    }

    public synchronized boolean isEnable() {
        return mEnable;
    }

    /**
     * Both fields are set together early in init, so if either is null, init has not run.
     */
    public synchronized boolean isInitialized() {
        return mContext != null && mTrackerConfig != null;
    }

    /**
     * @see UrlHelper#makeUrl(String, Map[])
     */
    @Deprecated
    @SafeVarargs
    @NonNull
    public final String makeUrl(
            @NonNull String url,
            @Nullable Map<String, String>... params) {
        return UrlHelper.makeUrl(url, params);
    }

    /**
     * Note: 该方法要求发送对象的类有Track注解，否则抛出IllegalArgumentException。也可使用
     * {@link #sendTrackData(Object, String, String)}
     * {@link #sendTrackData(Object, String, String, boolean)}
     * {@link #sendTrackData(Object, String, String, boolean, TrackerPriority, boolean)}
     * {@link #sendTrackData(Object, String, String, String, boolean)}
     * {@link #sendTrackData(Object, String, String, String, boolean, TrackerPriority, boolean)}
     */
    public void sendTrackData(@NonNull Object event) {
        if (!isInitialized()) {
            TrackerLogger.e(INITIALIZED_CHECK_TIP);
            return;
        }

        // Reads the class-level Track annotation. md_eid becomes the params, the name of md_etype
        // becomes the data, and the annotation's real-time, priority and md-path values are passed
        // on, with biz taken from the config.
        Class<?> clazz = event.getClass();
        boolean isAnnotationPresent = clazz.isAnnotationPresent(Track.class);
        if (!isAnnotationPresent) {
            throw new IllegalArgumentException("对象没有标注@Track, 不能作为埋点发送");
        }

        Track annotation = clazz.getAnnotation(Track.class);
        if (annotation == null) {
            return;
        }

        sendTrackData(event,
                mTrackerConfig.getBiz(),
                annotation.md_eid(),
                annotation.md_etype().getName(),
                annotation.isRealTime(),
                annotation.md_priority(),
                annotation.needMdPath());
    }

    /**
     * The strategies are updated only after init. Before init, only the flag is stored, and init
     * applies it later.
     */
    public synchronized void setEnable(boolean enable) {
        TrackerLogger.i(String.format("iktrack %s to send track!", enable ? "enable" : "disable"));
        if (isInitialized()) {
            if (mUnrealTimeSendStrategy != null)
                mUnrealTimeSendStrategy.setEnable(enable);
            if (mRealTimeSendStrategy != null)
                mRealTimeSendStrategy.setEnable(enable);
        }
        mEnable = enable;
    }

    public void sendTrackData(@NonNull Object target,
                              @NonNull String params, @NonNull String data) {
        // Defaults to real-time sending.
        sendTrackData(target, params, data, true);
    }

    public void sendTrackData(@NonNull Object target,
                              @NonNull String params, @NonNull String data, boolean real_time) {
        if (!isInitialized()) {
            TrackerLogger.e(INITIALIZED_CHECK_TIP);
            return;
        }

        // Uses the config's biz, Normal priority and mdpath set to true.
        sendTrackData(target,
                mTrackerConfig.getBiz(),
                params, data, real_time,
                TrackerPriority.Normal,
                true);
    }

    public void sendTrackData(@NonNull Object target,
                              @NonNull String params, @NonNull String data, boolean real_time,
                              @NonNull TrackerPriority priority, boolean mdpath) {
        if (!isInitialized()) {
            TrackerLogger.e(INITIALIZED_CHECK_TIP);
            return;
        }

        // Same as the overload above, except the caller chooses the priority and mdpath.
        sendTrackData(target, mTrackerConfig.getBiz(),
                params, data, real_time, priority, mdpath);
    }

    public void sendTrackData(@NonNull Object target, @Nullable String biz,
                              @NonNull String params, @NonNull String data, boolean real_time) {
        // Uses the caller's biz with Normal priority and mdpath set to true. It has no init check
        // of its own and relies on the check in the overload it calls.
        sendTrackData(target, biz,
                params, data, real_time,
                TrackerPriority.Normal,
                true);
    }

    public void sendTrackData(@NonNull Object target, @Nullable String biz,
                              @NonNull String params, @NonNull String data, boolean real_time,
                              @NonNull TrackerPriority priority, boolean mdpath) {
        if (!isInitialized()) {
            TrackerLogger.e(INITIALIZED_CHECK_TIP);
            return;
        }

        // The event name is biz and params joined by an underscore. For example, biz "live" with
        // params "click" gives "live_click", while a null or empty biz leaves just "click".
        String event = TextUtils.isEmpty(biz) ? params : biz + "_" + params;

        // If the factory returns null, the event is dropped without logging.
        TrackerData trackerData = TrackerDataFactory.createTrackData(target, event, data, mdpath);
        if (trackerData == null) {
            return;
        }
        sendTrackData(new TrackerData[]{trackerData}, real_time, priority);
    }

    private void sendTrackData(@NonNull TrackerData[] data,
                               boolean real_time, @NonNull TrackerPriority priority) {
        if (!isInitialized()) {
            TrackerLogger.e(INITIALIZED_CHECK_TIP);
            return;
        }

        // The record arrives in a one-element array, and real_time decides which strategy receives
        // it.
        if (real_time) {
            mRealTimeSendStrategy.send(data, priority, null);
        } else {
            mUnrealTimeSendStrategy.send(data, priority, null);
        }
    }
}
