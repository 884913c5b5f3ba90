/*
 * Periodically logs the state of every priority's tracker-data storage and trims each storage when
 * a trim strategy is configured. startMonitor schedules checkStorages on a scheduled executor. The
 * persistence and trim strategies are looked up from the Trackers singleton on each run, so a
 * missing one only skips that work. Once started, the monitor cannot be stopped.
 */
package com.quavatro.ingkee.tracker.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.model.TrackerPriority;
import com.quavatro.ingkee.tracker.monitor.base.Monitor;
import com.quavatro.ingkee.tracker.storage.TrackerDataPersistenceStrategy;
import com.quavatro.ingkee.tracker.storage.TrackerDataStorageTrimStrategy;
import com.quavatro.ingkee.tracker.storage.base.TrackerDataStorage;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StorageMonitor implements Monitor {

    /**
     * Delays in minutes: with fixed-rate scheduling the checks start at 2, 32, 62 minutes after
     * startMonitor, and so on.
     */
    private final static int DEFAULT_MONITOR_FIRST_DELAY_MINUTE = 2;
    private final static int DEFAULT_MONITOR_INTERVAL_MINUTE = 30;

    @NonNull
    private final AtomicBoolean mWorkingFlag = new AtomicBoolean(false);
    @NonNull
    private final ScheduledExecutorService mScheduledExecutorService;

    public StorageMonitor(@Nullable ScheduledExecutorService service) {
        // Without a supplied executor the monitor creates its own single-thread scheduler.
        mScheduledExecutorService = service != null ? service : Executors.newSingleThreadScheduledExecutor();
    }

    private void checkStorages() {
        // Skips the run once the executor has been shut down by whoever owns it.
        if (mScheduledExecutorService.isShutdown() || mScheduledExecutorService.isTerminated()) return;
        TrackerDataPersistenceStrategy trackerDataPersistenceStrategy =
                Trackers.getInstance().getTrackerDataPersistenceStrategy();
        if (trackerDataPersistenceStrategy == null) return;
        Map<TrackerPriority, TrackerDataStorage> storageMap =
                trackerDataPersistenceStrategy.getAllTrackerDataStorages();
        for (TrackerPriority key : storageMap.keySet()) {
            if (key == null) continue;
            TrackerDataStorage storage = storageMap.get(key);
            if (storage == null) continue;
            // State is logged before trimming and again only when trim reports that it changed the
            // storage, giving a before-and-after pair in the log.
            reportStorageState(key, storage);
            TrackerDataStorageTrimStrategy trackerDataStorageTrimStrategy =
                    Trackers.getInstance().getTrackerDataStorageTrimStrategy();
            if (trackerDataStorageTrimStrategy != null) {
                if (trackerDataStorageTrimStrategy.trim(storage)) {
                    TrackerLogger.i(String.format(
                            "StorageMonitor: file=%s 已进行文件裁剪",
                            storage.getActualFileName()
                    ));
                    reportStorageState(key, storage);
                }
            }
        }
    }

    private void reportStorageState(@Nullable TrackerPriority priority, @NonNull TrackerDataStorage storage) {
        TrackerLogger.i(String.format(
                "StorageMonitor: priority=%s file=%s, actualFileSize=%s, fileSize=%s, " +
                        "memCount=%s, accumulatedCount[待发送]=%s, normalCount[待发送]=%s, " +
                        "totalCount[待发送]=%s",
                priority == null ? "" : priority.name(), storage.getActualFileName(),
                storage.getActualFileSize(), storage.getTotalFileSize(), storage.getMemoryCount(),
                storage.getAccumulationZone().count(), storage.getNormalStorageZone().count(), storage.getCurrentCount()
        ));
    }

    @Override
    public boolean isWorking() {
        return mWorkingFlag.get();
    }

    @Override
    public void startMonitor() {
        if (mWorkingFlag.compareAndSet(false, true)) {
            // Per scheduleAtFixedRate, an exception escaping checkStorages cancels every later
            // run; the compareAndSet ensures only one schedule is ever created.
            mScheduledExecutorService.scheduleAtFixedRate(
                    this::checkStorages,
                    DEFAULT_MONITOR_FIRST_DELAY_MINUTE, DEFAULT_MONITOR_INTERVAL_MINUTE,
                    TimeUnit.MINUTES
            );
        }
    }

    @Override
    public void stopMonitor() {
        // Always throws, so callers must never call it; the scheduled task keeps running until the
        // executor is shut down.
        throw new RuntimeException("not support to stop storage monitor");
    }
}
