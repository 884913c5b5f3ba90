/*
 * Stores non-real-time events per priority and drains them on a fixed-rate timer. The first send
 * of any kind calls doInit once, which schedules one repeating task per priority with staggered
 * start times. Each tick runs sendUnrealTrackData: it takes the newest stored chunks, gathers
 * their values into one list and sends it through the base class. On success those chunks are
 * cleared; on failure they are merged back into the accumulation zone so the next tick tries them
 * again. Subclasses extend doInit and reuse the public executor.
 */
package com.quavatro.ingkee.tracker.send;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.model.TrackerPriority;
import com.quavatro.ingkee.tracker.send.base.SendCallback;
import com.quavatro.ingkee.tracker.send.base.SendStrategy;
import com.quavatro.ingkee.tracker.storage.TrackerDataPersistenceStrategy;
import com.quavatro.ingkee.tracker.storage.base.KVChunk;
import com.quavatro.ingkee.tracker.storage.base.StorageChunk;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <b>功能说明: </b>非实时发送的策略<p>
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UnrealTimeSendStrategy extends SendStrategy {

    public static final int DEFAULT_MAX_SEND_NUMBER_OF_CUMULATED_PARTITION = 200;
    public static final int DEFAULT_THRESHOLD_CUMULATED_PARTITION = 200;
    /**
     * The fallback poll period in seconds, because the schedule uses TimeUnit.SECONDS.
     */
    public static final int DEFAULT_SEND_INTERVAL = 20;

    /**
     * compareAndSet lets only the first caller of lazyInitIfNeed run doInit, even when several
     * sends race, so the timers are created once.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * This field is public so subclasses can submit work to the same executor that runs the timers
     * and stores events.
     */
    @NonNull
    public final ScheduledExecutorService mScheduledExecutorService;

    public UnrealTimeSendStrategy(@NonNull ScheduledExecutorService scheduledExecutorService) {
        mScheduledExecutorService = scheduledExecutorService;
    }

    public void doInit() {
        // 三个优先级的首个调度起始延迟存在一定间隔
        delayThenScheduleSend();
    }

    private void runScheduledSend(TrackerPriority priority) {
        sendUnrealTrackData(priority);
    }

    /**
     * The delay in seconds between the first runs of successive priorities.
     */
    private static final int FIRST_DELAY_DIFF_STEP = 5;

    /**
     * 按优先级错峰启动调度：Core 最先，Important 次之，Normal 最后，后续周期相同。
     */
    private void delayThenScheduleSend() {
        // Example with an interval of 20: Core first runs at 20 s, Important at 25 s and Normal at
        // 30 s. After that, each runs every 20 s.
        long interval = getScheduleInterval();
        delayThenScheduleSend(interval, interval, TrackerPriority.Core);
        delayThenScheduleSend(interval + FIRST_DELAY_DIFF_STEP, interval, TrackerPriority.Important);
        delayThenScheduleSend(interval + (FIRST_DELAY_DIFF_STEP * 2), interval, TrackerPriority.Normal);
        TrackerLogger.i("UnrealTimeSendStrategy: unreal time send schedule started.");
    }

    /**
     * 定时轮询的间隔
     */
    private long getScheduleInterval() {
        long interval = DEFAULT_SEND_INTERVAL;
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        if (config != null) {
            // The config's retry interval doubles as the poll period. A value of 0 or a negative
            // value, as well as a missing config, falls back to 20 seconds.
            interval = config.getRetryInterval();
        }
        if (interval <= 0) {
            interval = DEFAULT_SEND_INTERVAL;
        }
        return interval;
    }

    private void lazyInitIfNeed() {
        if (initialized.compareAndSet(false, true)) {
            doInit();
        }
    }

    @Override
    public void send(@NonNull final TrackerData[] data, @NonNull final TrackerPriority priority, @Nullable final SendCallback callback) {
        // Initialization happens before the events are stored, so that timers exist to drain them.
        lazyInitIfNeed();
        final TrackerDataPersistenceStrategy persistenceStrategy = Trackers.getInstance().getTrackerDataPersistenceStrategy();
        // Without a persistence strategy the events are dropped with an error log, and the
        // callback is never called.
        if (persistenceStrategy == null) {
            TrackerLogger.e("UnrealTimeSendStrategy: iktracker未初始化, 无法发送非实时埋点");
            return;
        }
        // The zone is chosen on the caller's thread, but the write runs on the executor so callers
        // do not block on storage.
        final KVChunk storageChunk = persistenceStrategy.decideStorageZone(priority);
        mScheduledExecutorService.submit(() -> {
            storageChunk.add(data);
            TrackerLogger.v("UnrealTimeSendStrategy: 新增非实时埋点, count=" + data.length);
        });
    }

    @Override
    public void send(final @NonNull KVChunk storageChunk, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        lazyInitIfNeed();
        final TrackerDataPersistenceStrategy persistenceStrategy = Trackers.getInstance().getTrackerDataPersistenceStrategy();
        if (persistenceStrategy == null) {
            TrackerLogger.e("UnrealTimeSendStrategy: iktracker未初始化, 无法发送非实时埋点");
            return;
        }
        KVChunk accumulationZone = persistenceStrategy.decideStorageZone(priority);
        // Unlike the array overload, this merge runs synchronously on the calling thread, for
        // example inside the real-time strategy's callback.
        accumulationZone.mergeChuck(storageChunk);
        TrackerLogger.v("UnrealTimeSendStrategy: 新增非实时埋点, count=" + storageChunk.count());
    }

    @Override
    public void send(@NonNull List<String> events, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        throw new UnsupportedOperationException("暂不支持该方法");
    }

    /**
     * 发送指定优先级下的非实时埋点
     *
     * @param priority 需要发送的优先级
     */
    public void sendUnrealTrackData(@NonNull TrackerPriority priority) {
        final TrackerDataPersistenceStrategy persistenceStrategy = Trackers.getInstance().getTrackerDataPersistenceStrategy();
        if (persistenceStrategy == null) {
            TrackerLogger.w("UnrealTimeSendStrategy: 埋点库未初始化，无法发送非实时埋点 priority=" + priority);
            return;
        }
        // While disabled, events stay in storage until a later tick, or until a subclass flushes
        // them when sending is re-enabled.
        if (!isEnable()) {
            TrackerLogger.d("UnrealTimeSendStrategy: 埋点开关未打开, 暂不发送非实时埋点 priority=" + priority);
            return;
        }
        // Only the chunks returned here are cleared or merged back below. Null entries are
        // skipped.
        final KVChunk[] chunks = persistenceStrategy.isolateNewestTrackerData(priority);
        List collector = new ArrayList<>();
        for (KVChunk chunk : chunks) {
            if (chunk != null) {
                collector.addAll(chunk.getAllValues());
            }
        }
        if (collector.size() <= 0) {
            TrackerLogger.v(String.format("UnrealTimeSendStrategy: 暂无待发送的priority=%s的非实时埋点，本次不发送", priority.name()));
            return;
        }
        TrackerLogger.v(String.format("UnrealTimeSendStrategy: 正在发送非实时埋点: priority=%s", priority.name()));
        // collector is a raw List, so this call resolves to the List<String> overload of
        // reallySend.
        reallySend(collector, priority, new SendCallback() {
            @Override
            public void onSuccess() {
                // Only after a confirmed success are the sent chunks cleared, so nothing is lost
                // if the request fails.
                for (KVChunk chunk : chunks) {
                    if (chunk != null) {
                        chunk.clearAll();
                    }
                }
                TrackerLogger.v(String.format("UnrealTimeSendStrategy: 非实时埋点发送成功, priority=%s, count=%s", priority, collector.size()));
            }

            @Override
            public void onRetry(@NonNull String reason) {
                // This only dispatches the retry event; the data itself is sent again on the next
                // scheduled tick.
                dispatchRetryEvent(reason);
            }

            @Override
            public void onFailure(@NonNull String errorMsg) {
                for (KVChunk chunk : chunks) {
                    if (chunk != null) {
                        // Each sent chunk goes back into the priority's accumulation zone, so the
                        // next tick includes it again.
                        persistenceStrategy.decideStorage(priority).getAccumulationZone().mergeChuck(chunk);
                    }
                }
                String msg = String.format("非实时埋点发送失败, errorMsg=%s，稍后即将重试", errorMsg);
                // Failure reuses this callback's own onRetry, so a retry event is dispatched every
                // time a send fails.
                onRetry(msg);
                TrackerLogger.d(String.format("UnrealTimeSendStrategy: %s, priority=%s, count=%s", msg, priority.name(), collector.size()));
            }
        });
    }

    /**
     * These overloads call the base class send directly, bypassing this class's own send
     * overrides, which would store the data instead of sending it.
     */
    private void reallySend(@NonNull StorageChunk storageChunk, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        super.send(storageChunk, priority, callback);
    }

    private void reallySend(@NonNull final TrackerData[] data, @NonNull final TrackerPriority priority, @Nullable final SendCallback callback) {
        super.send(data, priority, callback);
    }

    private void reallySend(@NonNull List<String> events, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        super.send(events, priority, callback);
    }

    private void delayThenScheduleSend(long delay, long interval, @NonNull final TrackerPriority priority) {
        // Delay and period are in seconds. Under ScheduledExecutorService rules, an exception
        // escaping a run stops that priority's later runs.
        mScheduledExecutorService.scheduleAtFixedRate(() -> runScheduledSend(priority), delay, interval, TimeUnit.SECONDS);
    }
}
