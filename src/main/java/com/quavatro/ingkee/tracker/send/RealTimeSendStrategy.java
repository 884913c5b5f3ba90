/*
 * Sends real-time events at once on the executor while keeping a stored copy in case the send
 * fails. Before the network send, the events are written into a fresh empty chunk of the
 * priority's storage zone. On success that copy is cleared. On retry or failure the events go to
 * the non-real-time strategy, which stores them for a later periodic send. When sending is
 * disabled, events skip the network and go straight to the non-real-time strategy. Only the
 * TrackerData[] overload is supported; the other two overloads throw.
 */
package com.quavatro.ingkee.tracker.send;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.model.TrackerPriority;
import com.quavatro.ingkee.tracker.send.base.SendCallback;
import com.quavatro.ingkee.tracker.send.base.SendStrategy;
import com.quavatro.ingkee.tracker.storage.TrackerDataPersistenceStrategy;
import com.quavatro.ingkee.tracker.storage.base.KVChunk;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * <b>功能说明: </b>发送实时埋点的策略<p>
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RealTimeSendStrategy extends SendStrategy {

    @NonNull
    private final UnrealTimeSendStrategy mUnrealTimeSendStrategy;
    @NonNull
    private final ScheduledExecutorService mScheduledExecutorService;

    public RealTimeSendStrategy(@NonNull UnrealTimeSendStrategy unrealTimeSendStrategy, @NonNull ScheduledExecutorService scheduledExecutorService) {
        mUnrealTimeSendStrategy = unrealTimeSendStrategy;
        mScheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void send(@NonNull final TrackerData[] data, @NonNull final TrackerPriority priority, @Nullable final SendCallback callback) {
        // While disabled, the events are stored by the non-real-time strategy, and the caller's
        // callback is passed on to it unchanged.
        if (!isEnable()) {
            TrackerLogger.v("RealTimeSendStrategy: 埋点开关未打开, 实时埋点转非实时埋点");
            mUnrealTimeSendStrategy.send(data, priority, callback);
            return;
        }
        // The network work runs on the executor, so send returns immediately and the callback
        // fires later from the base class send.
        mScheduledExecutorService.submit(() -> {
            sendWithFallback(priority, data, callback);
        });
    }

    @Override
    public void send(final @NonNull KVChunk data, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        throw new UnsupportedOperationException("暂不支持该方法");
    }

    @Override
    public void send(@NonNull final List<String> events, @NonNull TrackerPriority priority, @Nullable final SendCallback callback) {
        throw new UnsupportedOperationException("暂不支持该方法");
    }

    private void sendWithFallback(final @NonNull TrackerPriority priority, final @NonNull TrackerData[] data, final SendCallback callback) {
        // This chunk is null when no persistence strategy is set; the fallback paths then use the
        // in-memory array instead.
        final KVChunk runTimeIsolateChunk = newRunTimeIsolateStorageChunk(priority);
        if (runTimeIsolateChunk != null) {
            // The copy is written before the request starts, so the events exist in storage while
            // the request is in flight.
            runTimeIsolateChunk.add(data);
        }
        super.send(data, priority, new SendCallback() {
            @Override
            public void onSuccess() {
                // The stored copy is cleared only after a confirmed success, so the events are not
                // handed to the non-real-time path a second time.
                if (runTimeIsolateChunk != null) {
                    runTimeIsolateChunk.clearAll();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                TrackerLogger.v(String.format("RealTimeSendStrategy:  实时埋点发送成功, priority=%s, count=%s", priority.name(), data.length));
            }

            @Override
            public void onRetry(@NonNull String reason) {
                // The retry event goes to the caller first. The events are then moved to the
                // non-real-time strategy with a null callback, so the caller is not notified
                // again. The KVChunk overload merges the isolated copy into the accumulation zone,
                // and the array overload stores the raw events.
                dispatchRetryEvent(reason, callback);
                if (runTimeIsolateChunk != null) {
                    mUnrealTimeSendStrategy.send(runTimeIsolateChunk, priority, null);
                } else {
                    mUnrealTimeSendStrategy.send(data, priority, null);
                }
            }

            @Override
            public void onFailure(@NonNull String errorMsg) {
                if (callback != null) {
                    callback.onFailure(String.format("实时埋点发送失败: msg=%s", errorMsg));
                }
                String retryMsg = String.format("实时埋点发送失败, 将转为非实时埋点, priority=%s, count=%s", priority.name(), data.length);
                // A failure is reported to the caller and then handled like a retry, so the events
                // are handed over exactly once and the caller also receives the retry event.
                onRetry(retryMsg);
                TrackerLogger.v(String.format("RealTimeSendStrategy:  %s", retryMsg));
            }
        });
    }

    @Nullable
    private KVChunk newRunTimeIsolateStorageChunk(@NonNull TrackerPriority priority) {
        Trackers trackers = Trackers.getInstance();
        TrackerDataPersistenceStrategy persistenceStrategy = trackers.getTrackerDataPersistenceStrategy();
        // Returns a new empty sub-chunk of the priority's storage zone, or null when the tracker
        // has no persistence strategy yet.
        return persistenceStrategy != null ? persistenceStrategy.decideStorageZone(priority).subEmptyChunk() : null;
    }
}
