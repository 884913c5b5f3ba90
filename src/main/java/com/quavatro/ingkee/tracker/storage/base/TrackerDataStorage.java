/*
 * Keeps tracking data in in-memory chunks at first and moves it into an MMKV file once that file
 * opens on a background executor. The public create method builds a path under the app's files
 * directory, one folder per process. The constructor starts openStorage on the executor, and
 * openStorage calls applyStorageZone only when both the disk-space check and the MMKV load
 * succeed. Until then, and for good if either fails, the zone getters return the memory chunks.
 * Afterwards they return the storage chunks, which already hold everything merged from memory.
 * Most methods are synchronized on this object, as applyStorageZone is, so callers never see a
 * half-built switch.
 */
package com.quavatro.ingkee.tracker.storage.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.utils.FileUtils;
import com.quavatro.ingkee.tracker.utils.ProcessUtils;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackerDataStorage {

    private final static String NORMAL_CHUNK_ID = "Normal";

    private final static String ACCUMULATION_CHUNK_ID = "Accumulation";

    private final static String SUB_STORAGE_PATH = "tracker_data_storage";

    /**
     * Below 31,457,280 bytes (30 MiB) of usable space, openStorage returns null and the data stays
     * in memory.
     */
    private final static long MIN_ALLOWED_STORAGE_SPACE = 30 * 1024 * 1024;

    /**
     * 文件名
     */
    private final @NonNull String mFileName;

    /**
     * 数据存储
     */
    private final @Nullable Future<MMKV> mHostFuture;

    /**
     * 普通数据内存存储区
     */
    private final @NonNull MemoryChunk mNormalMemoryZone;

    /**
     * 累积数据内存存储区
     */
    private final @NonNull TimeSensitiveMemoryChunk mAccumulationMemoryZone;

    /**
     * 普通数据外存存储区
     */
    private @Nullable StorageChunk mNormalStorageZone;

    /**
     * 累积数据外存存储区
     */
    private @Nullable TimeSensitiveStorageChunk mAccumulationStorageZone;

    private TrackerDataStorage(@NonNull String fileName, @NonNull String subStoragePath, @NonNull Context context,
                               @NonNull ExecutorService executorService) {
        mFileName = fileName;
        mAccumulationMemoryZone = new TimeSensitiveMemoryChunk(ACCUMULATION_CHUNK_ID);
        mNormalMemoryZone = new MemoryChunk(NORMAL_CHUNK_ID);
        TrackerLogger.i(String.format("TrackerDataStorage: 埋点存储文件%s, 即将进行异步加载, path=%s", fileName, subStoragePath));
        // Both memory zones are created before the task is submitted, so openStorage can merge
        // them no matter how soon it runs.
        mHostFuture = executorService.submit(() -> openStorage(subStoragePath, context, fileName));
    }

    /**
     * Runs on the executor thread, and its return value becomes the future's result. Returning
     * null here is a normal outcome, not an error, and every MMKV-based getter reports 0 or "" for
     * it.
     */
    private MMKV openStorage(String subStoragePath, Context context, String fileName) throws Exception {
        long usableSpace = FileUtils.getUsableSpace(subStoragePath, context);
        if (usableSpace < MIN_ALLOWED_STORAGE_SPACE) {
            TrackerLogger.i(String.format("TrackerDataStorage: 检测到可用存储空间 %sMB <= %sMB, 将使用内存存储埋点数据, originFileName=%s, path=%s",
                usableSpace / (1024 * 1024), MIN_ALLOWED_STORAGE_SPACE / (1024 * 1024), fileName, subStoragePath));
            return null;
        }
        MMKV mmkv = loadMMKVSafely(fileName, subStoragePath);
        if (mmkv != null) {
            applyStorageZone(mmkv);
        } else {
            TrackerLogger.i(String.format("TrackerDataStorage: MMKV加载失败, 将使用内存存储埋点数据, originFileName=%s", fileName));
        }
        return mmkv;
    }

    private void applyStorageZone(@NonNull MMKV mmkv) {
        // This first check skips the lock once both zones exist; the check inside the lock stops
        // two callers from building the zones twice.
        if (mAccumulationStorageZone != null && mNormalStorageZone != null) {
            return;
        }
        // The zone getters lock the same object, so they wait until both storage chunks are
        // assigned and filled with the memory data.
        synchronized (this) {
            if (mAccumulationStorageZone != null && mNormalStorageZone != null) {
                return;
            }
            TrackerLogger.i(String.format("TrackerDataStorage: 埋点存储文件%s, mmapID=%s 正在配置外存存储区", mFileName, mmkv.mmapID()));
            // 先赋值
            mAccumulationStorageZone = new TimeSensitiveStorageChunk(mmkv, ACCUMULATION_CHUNK_ID);
            // 再合并内存中的数据
            mAccumulationStorageZone.mergeChuck(mAccumulationMemoryZone);
            // The normal zone is switched the same way after the accumulation zone; each storage
            // chunk is given the same ID as its memory chunk.
            mNormalStorageZone = new StorageChunk(mmkv, NORMAL_CHUNK_ID);
            mNormalStorageZone.mergeChuck(mNormalMemoryZone);
            TrackerLogger.i(String.format("TrackerDataStorage: 埋点存储文件%s, mmapID=%s 已切换到外存存储区", mFileName, mmkv.mmapID()));
        }
    }

    @NonNull
    public static TrackerDataStorage create(@NonNull String fileName, @NonNull Context context,
                                            @NonNull ExecutorService executorService) {
        String processName = ProcessUtils.getCurrentProcessName(context);
        String pathBase = context.getFilesDir().getAbsolutePath();
        String subStoragePath;
        // With no process name, every process shares one folder; otherwise a process named
        // "main:remote" gets filesDir/tracker_data_storage/main:remote.
        if (TextUtils.isEmpty(processName)) {
            subStoragePath = pathBase + File.separator + SUB_STORAGE_PATH;
        } else {
            subStoragePath = pathBase + File.separator + SUB_STORAGE_PATH + File.separator + processName;
        }
        return new TrackerDataStorage(fileName, subStoragePath, context, executorService);
    }

    @Nullable
    private MMKV getMMKV() {
        // Returns null while loading is still running, so callers never block on the executor.
        if (mHostFuture == null || !mHostFuture.isDone()) {
            return null;
        }
        try {
            // The future is already done, so the 20 ms timeout only guards the call. An exception
            // thrown inside openStorage comes out here as an ExecutionException, and the method
            // returns null for it.
            return mHostFuture.get(20, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            TrackerLogger.i("TrackerDataStorage: getMMKV failed, e=" + e);
        } catch (TimeoutException e) {
            TrackerLogger.i("TrackerDataStorage: getMMKV timeout, mmkv未完成加载, e=" + e);
        }
        return null;
    }

    @Nullable
    private MMKV loadMMKVSafely(@NonNull String fileName, @NonNull String subStoragePath) {
        try {
            TrackerLogger.i(String.format("TrackerDataStorage: 埋点存储文件%s, 加载中, path=%s", fileName, subStoragePath));
            // MULTI_PROCESS_MODE allows the file to be shared, and any Throwable from the native
            // side becomes a null return.
            MMKV mmkv = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE, null, subStoragePath);
            TrackerLogger.i(String.format("TrackerDataStorage: 埋点存储文件%s, 加载完成, actualSize=%s, fileSize=%s, mmkvID=%s", fileName, mmkv.actualSize(),
                mmkv.totalSize(), mmkv.mmapID()));
            return mmkv;
        } catch (Throwable throwable) {
            TrackerLogger.i(String.format("TrackerDataStorage: 埋点存储文件%s, 加载失败, path=%s, throwable=%s", fileName, subStoragePath, throwable));
        }
        return null;
    }

    @NonNull
    public synchronized KVChunk getAccumulationZone() {
        if (mAccumulationStorageZone != null) {
            return mAccumulationStorageZone;
        }
        return mAccumulationMemoryZone;
    }

    /**
     * Reads the count from the MMKV file itself, not from the chunks, and adds the items still
     * held in memory.
     */
    public synchronized long getActualCount() {
        // 文件存储的元素总数+内存中元素的个数
        return getActualStorageCount() + getMemoryCount();
    }

    @NonNull
    public String getActualFileName() {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            // An empty string means the file is not loaded, has not finished loading, or was
            // skipped for low space.
            return "";
        }
        String result = mmkv.mmapID();
        if (result == null) {
            return "memory store";
        }
        return result;
    }

    public synchronized long getActualFileSize() {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return 0;
        }
        return mmkv.actualSize();
    }

    /**
     * Counts every key in the MMKV instance, so it can differ from getCurrentStorageCount, which
     * asks only the two chunks.
     */
    public synchronized long getActualStorageCount() {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return 0;
        }
        return mmkv.count();
    }

    public synchronized long getCurrentCount() {
        // 文件存储中元素个数+内存中保存的元素个数
        return getCurrentStorageCount() + getMemoryCount();
    }

    /**
     * Each zone that is still null adds 0, so before the switch this returns 0.
     */
    public synchronized long getCurrentStorageCount() {
        long result = 0;
        if (mNormalStorageZone != null) {
            result += mNormalStorageZone.count();
        }
        if (mAccumulationStorageZone != null) {
            result += mAccumulationStorageZone.count();
        }
        return result;
    }

    /**
     * After the switch the memory zones are still counted, so data left in them after the merge
     * shows up in both totals.
     */
    public synchronized long getMemoryCount() {
        long result = 0;
        result += mAccumulationMemoryZone.count();
        result += mNormalMemoryZone.count();
        return result;
    }

    @NonNull
    public synchronized KVChunk getNormalStorageZone() {
        if (mNormalStorageZone != null) {
            return mNormalStorageZone;
        }
        return mNormalMemoryZone;
    }

    public synchronized long getTotalFileSize() {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return 0;
        }
        return mmkv.totalSize();
    }

    /**
     * Does nothing until the file has loaded; this method is not synchronized, unlike the size
     * getters.
     */
    public void trim() {
        MMKV mmkv = getMMKV();
        if (mmkv != null) {
            mmkv.trim();
        }
    }

}
