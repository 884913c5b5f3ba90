/*
 * Maps each tracker priority to its own persistent store and decides which zone of that store new
 * events go into. The constructor creates three stores, one per priority, and freezes the mapping.
 * Normal-zone writes are switched to an accumulation zone when sends have not recently succeeded
 * and the normal zone is large. For sending, `isolateNewestTrackerData` splits off the whole
 * normal zone and at most the newest 200 accumulated entries, locking each zone in turn. Every
 * public lookup first runs the priority check, which throws an Error for an unmapped priority.
 */
package com.quavatro.ingkee.tracker.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.model.TrackerPriority;
import com.quavatro.ingkee.tracker.monitor.SendMonitor;
import com.quavatro.ingkee.tracker.storage.base.KVChunk;
import com.quavatro.ingkee.tracker.storage.base.TrackerDataStorage;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Tracker数据持久化策略
 * 作用：
 * 1. 对上报的打点根据情况决定存储的区域
 * 2. 获取各优先级对应的存储实例
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackerDataPersistenceStrategy {

    /**
     * 对应存储的文件名格式定义
     */
    private static final String FILE_NAME_FORMAT = "tracker_data_%s";
    /**
     * 普通区域埋点数量的limit阈值
     * 普通区超过该数量且近期没有发送成功时，新埋点写入堆积区；
     * 隔离堆积区数据时最多取该数量的最新埋点
     */
    private static final int LIMIT_COUNT_OF_NORMAL_ZONE = 200;

    /**
     * Unmodifiable after construction, so the set of priorities and stores can't change at
     * runtime.
     */
    @NonNull
    private final Map<TrackerPriority, TrackerDataStorage> mStorageMapping;

    /**
     * Each priority gets a separate file named from the format, e.g. "tracker_data_core", so
     * trimming or clearing one priority does not touch the others.
     */
    public TrackerDataPersistenceStrategy(@NonNull Context context, @NonNull ExecutorService executorService) {
        Map<TrackerPriority, TrackerDataStorage> m = new HashMap<>();
        m.put(
                TrackerPriority.Core,
                TrackerDataStorage.create(
                        String.format(FILE_NAME_FORMAT, "core"),
                        context,
                        executorService
                )
        );
        m.put(
                TrackerPriority.Important,
                TrackerDataStorage.create(
                        String.format(FILE_NAME_FORMAT, "important"),
                        context,
                        executorService
                )
        );
        m.put(
                TrackerPriority.Normal,
                TrackerDataStorage.create(
                        String.format(FILE_NAME_FORMAT, "normal"),
                        context,
                        executorService
                )
        );
        mStorageMapping = Collections.unmodifiableMap(m);
    }

    /**
     * Throws Error rather than an exception, so a priority with no store fails loudly instead of
     * being handled by ordinary catch blocks.
     */
    private void checkPriority(@NonNull TrackerPriority priority) {
        if (!mStorageMapping.keySet().contains(priority)) {
            throw new Error(String.format(
                    "TrackerDataPersistenceStrategy: 未实现 %s 级别埋点对应的存储, priority缺失",
                    priority.getLevelString()
            ));
        } else if (mStorageMapping.get(priority) == null) {
            throw new Error(String.format(
                    "TrackerDataPersistenceStrategy: 未实现 %s 级别埋点对应的存储, 存储对象缺失",
                    priority.getLevelString()
            ));
        }
    }

    /**
     * Accumulate only when a send monitor exists, it reports no recent success, and the normal
     * zone holds more than 200 entries; with 201 entries and no recent success new events go to
     * the accumulation zone, while a null monitor always keeps writes in the normal zone.
     */
    private boolean needAccumulate(@NonNull TrackerDataStorage trackerDataStorage) {
        SendMonitor sendMonitor = Trackers.getInstance().getSendMonitor();
        return sendMonitor != null && !sendMonitor.hasRecentSuccess() &&
                trackerDataStorage.getNormalStorageZone().count() > LIMIT_COUNT_OF_NORMAL_ZONE;
    }

    @NonNull
    public TrackerDataStorage decideStorage(@NonNull TrackerPriority priority) {
        checkPriority(priority);
        return mStorageMapping.get(priority);
    }

    @NonNull
    public KVChunk decideStorageZone(@NonNull TrackerPriority priority) {
        checkPriority(priority);
        TrackerDataStorage storage = decideStorage(priority);
        return needAccumulate(storage) ? storage.getAccumulationZone() : storage.getNormalStorageZone();
    }

    @NonNull
    public Map<TrackerPriority, TrackerDataStorage> getAllTrackerDataStorages() {
        // Returns a fresh mutable copy that skips null keys and stores, logging missing stores, so
        // callers can change it without affecting the frozen mapping.
        Map<TrackerPriority, TrackerDataStorage> map = new HashMap<>();
        for (TrackerPriority priority : mStorageMapping.keySet()) {
            if (priority == null) {
                continue;
            }
            TrackerDataStorage storage = mStorageMapping.get(priority);
            if (storage == null) {
                TrackerLogger.e(String.format(
                        "TrackerDataPersistenceStrategy: 未找到priority=%s的埋点存储对象",
                        priority.getLevelString()
                ));
                continue;
            }
            map.put(priority, storage);
        }
        return map;
    }

    /**
     * 隔离最新的埋点数据
     * 将普通区的数据以及堆积区最新的至多LIMIT_COUNT_OF_NORMAL_ZONE条数据隔离出来
     *
     * @param priority 埋点优先级
     * @return [普通区隔离的数据, 堆积区隔离的数据]，区域为空时对应元素为null
     */
    @NonNull
    public KVChunk[] isolateNewestTrackerData(@NonNull TrackerPriority priority) {
        checkPriority(priority);
        TrackerDataStorage storage = decideStorage(priority);
        KVChunk normalStorageZoneChunk = storage.getNormalStorageZone();
        KVChunk accumulationZoneChunk = storage.getAccumulationZone();

        KVChunk tail = null, range;
        // Each zone is split under its own lock so no writes to it interleave with counting and
        // isolating; the two zones are locked one after the other, not together.
        synchronized (normalStorageZoneChunk.getLock()) {
            int normalStorageZoneSize = normalStorageZoneChunk.count();
            // Indices 0 to count minus 1 cover every entry in the normal zone; an empty zone
            // yields null instead of a chunk.
            tail = normalStorageZoneSize > 0 ? normalStorageZoneChunk.subIsolatedChunk(
                    0,
                    Math.max(0, normalStorageZoneChunk.count() - 1)
            ) : null;
        }
        synchronized (accumulationZoneChunk.getLock()) {
            int accumulationZoneSize = accumulationZoneChunk.count();
            if (accumulationZoneSize > 0) {
                // Takes the last 200 entries at most: with 350 accumulated entries the range is
                // 150 to 349, and with 80 it is 0 to 79.
                range = accumulationZoneChunk.subIsolatedChunk(
                        Math.max(0, accumulationZoneSize - LIMIT_COUNT_OF_NORMAL_ZONE),
                        accumulationZoneSize - 1
                );
            } else {
                range = null;
            }
        }
        // Either element may be null, so callers must check both before sending.
        return new KVChunk[]{tail, range};
    }

}
