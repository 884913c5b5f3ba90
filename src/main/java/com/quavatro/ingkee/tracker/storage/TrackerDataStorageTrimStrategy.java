/*
 * Keeps a tracker store's file near a configured size limit, 4 MiB by default. `trim` compares the
 * file size with the limit. Above half the limit it only compacts the store, and above the full
 * limit it starts a staged cleanup. That cleanup compacts first, then removes half of the
 * accumulation zone, then half of what remains, then the whole accumulation zone, then the whole
 * normal zone. Between steps it compacts and checks the size again, so newer, normal-zone events
 * are discarded last.
 */
package com.quavatro.ingkee.tracker.storage;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.storage.base.KVChunk;
import com.quavatro.ingkee.tracker.storage.base.TrackerDataStorage;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

/**
 * Tracker数据存储裁剪策略
 */
public class TrackerDataStorageTrimStrategy {

    /**
     * Marker used when no config exists; because it is not positive it falls through to the 4 MiB
     * default.
     */
    private static final long INVALID_FILE_SIZE = -1;


    /**
     * 尝试裁剪存储文件
     * 如果执行了裁剪，则返回true，否则返回false
     */
    public boolean trim(@NonNull TrackerDataStorage storage) {
        // With the default 4 MiB limit, a 5 MiB file triggers the staged cleanup, a 3 MiB file
        // only gets compaction, and a 1 MiB file is left alone.
        long exceptedFileSize = getExpectedFileSize();
        long fileSize = storage.getActualFileSize();
        if (fileSize > exceptedFileSize) {
            trimTrackerDataStorageWisely(storage);
            return true;
        } else if (fileSize > exceptedFileSize / 2) {
            storage.trim();
            return true;
        }
        return false;
    }

    /**
     * 清理指定KVChunk一半的数据
     */
    private void clearHalfOfStorageChunk(@NonNull KVChunk chunk) {

        // Counting and isolating happen under the chunk's lock so the size cannot change between
        // them; the deletion itself runs after the lock is released.
        KVChunk tail, range;
        synchronized (chunk.getLock()) {
            int size = chunk.count();
            if (size == 0) {
                return;
            }
            tail = chunk;
            // Passes indices 0 to size/2, so with 10 entries the range is 0 to 5; an empty chunk
            // returns early.
            range = tail.subIsolatedChunk(0, size / 2);
        }
        range.clearAll();
    }

    private long getExpectedFileSize() {
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        // A missing config or a non-positive configured size both fall back to 4194304 bytes,
        // which is 4 MiB.
        long fileSize = config == null ? INVALID_FILE_SIZE : config.getExceptedSingleFileSize();
        if (fileSize <= 0) {
            // 未配置时默认4MB
            fileSize = 4194304L;
        }
        return fileSize;
    }

    /**
     * 更加细粒度的控制打点存储文件尺寸，超出期望尺寸后按照以下顺序裁剪文件：
     * 1.首先执行mmkv整理文件
     * 2.清理堆积区一半的内容
     * 3.再次清理堆积区余下的一半
     * 4.彻底清理堆积区全部内容
     * 5.清理普通区全部内容
     * 每一步之后都会执行mmkv整理并检查文件尺寸，仍超出期望尺寸才进行下一步
     */
    private void trimTrackerDataStorageWisely(@NonNull TrackerDataStorage storage) {
        // The limit is read again because the config may have changed since `trim` compared sizes.
        long limitFileSize = getExpectedFileSize();
        if (storage.getActualFileSize() < limitFileSize) {
            return;
        }
        storage.trim();
        if (storage.getActualFileSize() >= limitFileSize) {
            // mmkv提供的整理无效，按照【堆积区一半】 -> 【堆积区】 -> 【普通区】顺序依次清空，每次清空后执行mmkv整理，如果仍大于最大值，整理下一个区域
            KVChunk accumulationZoneChunk = storage.getAccumulationZone();
            // 清理堆积区一半的数据
            clearHalfOfStorageChunk(accumulationZoneChunk);
            storage.trim();
            TrackerLogger.i(String.format(
                    "TrackerDataStorageTrimStrategy: file=%s 本次清理了一半的堆积区埋点",
                    storage.getActualFileName()
            ));
            // Each later stage runs only if the file is still strictly larger than the limit after
            // the previous clear and compaction.
            if (storage.getActualFileSize() > limitFileSize) {
                clearHalfOfStorageChunk(accumulationZoneChunk);
                storage.trim();
                TrackerLogger.i(String.format(
                        "TrackerDataStorageTrimStrategy: file=%s 再次清理堆积区埋点余下的一半",
                        storage.getActualFileName()
                ));
                if (storage.getActualFileSize() > limitFileSize) {
                    // 仍然比最高限定大,直接去清空累积区数据
                    accumulationZoneChunk.clearAll();
                    storage.trim();
                    TrackerLogger.i(String.format(
                            "TrackerDataStorageTrimStrategy: file=%s 堆积区埋点已全部清理",
                            storage.getActualFileName()
                    ));
                    if (storage.getActualFileSize() > limitFileSize) {
                        // 仍然比最高尺寸大，清空普通区域数据
                        storage.getNormalStorageZone().clearAll();
                        storage.trim();
                        TrackerLogger.i(String.format(
                                "TrackerDataStorageTrimStrategy: file=%s 非堆积区的埋点已全部清理",
                                storage.getActualFileName()
                        ));
                    }
                }
            }
        } else {
            TrackerLogger.i(String.format(
                    "TrackerDataStorageTrimStrategy: file=%s 已清理MMKV文件的冗余内容",
                    storage.getActualFileName()
            ));
        }
    }

}
