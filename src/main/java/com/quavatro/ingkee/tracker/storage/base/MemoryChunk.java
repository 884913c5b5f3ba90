/*
 * Keeps a chunk's records in a HashMap from generated snowflake IDs to JSON strings. A map handed
 * to the constructor is first filtered down to IDs whose prefix is this chunk ID. subIsolatedChunk
 * moves a range of entries into a new chunk with the same ID and root. mergeChuck copies another
 * chunk's entries in, then clears it.
 */
package com.quavatro.ingkee.tracker.storage.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.utils.SnowFlakeID;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MemoryChunk extends KVChunk {

    @NonNull
    public Map<String, String> mSource;

    public MemoryChunk(@NonNull String chunkID) {
        super(chunkID, null);
        mSource = new HashMap<>();
    }

    public MemoryChunk(@NonNull final Map<String, String> source, @NonNull String chunkID, @Nullable MemoryChunk rootParent) {
        super(chunkID, rootParent);
        mSource = filterSource(chunkID, source);
    }

    /**
     * An empty source is returned as is, not copied. Otherwise only entries whose key is
     * non-empty, parses as a valid ID and has chunkID as its prefix are kept, and null values are
     * dropped, so records of other chunks in a shared map are left out.
     */
    @NonNull
    private Map<String, String> filterSource(@NonNull String chunkID, @NonNull Map<String, String> source) {
        if (source.isEmpty()) {
            return source;
        }

        Map<String, String> filteredMap = new HashMap<>();
        for (String key : source.keySet()) {
            if (TextUtils.isEmpty(key) || !SnowFlakeID.SnowFlakeIDParser.isValidID(key)) {
                continue;
            }

            String bizPrefix = SnowFlakeID.SnowFlakeIDParser.parseBizPrefix(key);
            if (chunkID.equals(bizPrefix)) {
                String value = source.get(key);
                if (value == null) {
                    continue;
                }

                filteredMap.put(key, value);
            }
        }
        return filteredMap;
    }

    @Override
    public boolean add(@NonNull TrackerData data) {
        return add(data.toJson());
    }

    @Override
    public synchronized boolean add(@NonNull String content) {
        String key = mSnowFlakeIDGenerator.generateSnowFlakeID();
        mSource.put(key, content);
        return true;
    }

    /**
     * Null items are skipped; each other item goes through add(String) as its own record.
     */
    @Override
    public synchronized void add(@NonNull TrackerData[] array) {
        for (TrackerData item : array) {
            if (item == null) {
                continue;
            }

            String content = item.toJson();
            if (!add(content)) {
                TrackerLogger.w("因存储失败导致一个埋点可能出现丢失: content=" + content);
            }
        }
    }

    /**
     * Replaces the map instead of clearing it, so a map still held elsewhere, such as an empty
     * source kept by filterSource, is left unchanged.
     */
    @Override
    public synchronized void clearAll() {
        mSource = new HashMap<>();
    }

    @Override
    public synchronized int count() {
        return mSource.size();
    }

    @NonNull
    @Override
    public synchronized List<String> getAllKeys() {
        return new ArrayList<>(mSource.keySet());
    }

    @NonNull
    @Override
    public synchronized ArrayList<String> getAllValues() {
        return new ArrayList<>(mSource.values());
    }

    @Nullable
    @Override
    public synchronized String getJsonValue(@NonNull String key) {
        return mSource.get(key);
    }

    @Nullable
    @Override
    public TrackerData getValue(@NonNull String key) {
        // Takes no lock itself; the read is locked inside getJsonValue. A missing key hands null
        // to TrackerData.fromJson.
        String content = getJsonValue(key);
        return TrackerData.fromJson(content);
    }

    /**
     * Copies every non-null entry of other under the same key, overwriting any record here with
     * that ID, then empties other.
     */
    @Override
    public synchronized void mergeChuck(@NonNull KVChunk other) {
        for (String key : other.getAllKeys()) {
            if (key == null) {
                continue;
            }

            String value = other.getJsonValue(key);
            if (value == null) {
                continue;
            }

            mSource.put(key, value);
        }
        other.clearAll();
    }

    /**
     * 请在获取 其他 `KVChunk` 的锁后, 再获取本 `KVChunk` 的锁.不能在 *本 `KVChunk`* 的同步区块访问 *其他 `KVChunk`* 的方法 (因为可能导致 `dead lock`)
     *
     * @param fromIndex 闭区间起始下标 (包含)
     * @param toIndex   闭区间末尾下标 (包含)
     * @return 移除的区间
     * @throws IllegalArgumentException 下标不正确时
     */
    @NonNull
    @Override
    public synchronized MemoryChunk subIsolatedChunk(int fromIndex, int toIndex) {
        // Indices are positions in the HashMap's key iteration order, which follows hashing rather
        // than insertion time.
        if (fromIndex < 0 || toIndex >= mSource.size() || fromIndex > toIndex) {
            throw new IllegalArgumentException(String.format("index 范围错误, length=%s, fromIndex=%s, toIndex=%s", mSource.size(), fromIndex, toIndex));
        }

        Map<String, String> candidate = new HashMap<>();
        int index = 0;
        // Skips the first fromIndex keys and removes those at fromIndex..toIndex through the
        // iterator, so the map is never changed behind it. Example: with five keys, 1..3 removes
        // the second to fourth keys and keeps the first and fifth.
        for (Iterator<String> iterator = mSource.keySet().iterator(); iterator.hasNext() && index <= toIndex; ) {
            String key = iterator.next();
            if (key == null) {
                iterator.remove();
                continue;
            }
            if (index < fromIndex) {
                ++index;
                continue;
            }

            String value = mSource.get(key);
            // Entries with a null or empty value are still removed from this map but are not
            // carried into the new chunk.
            if (!TextUtils.isEmpty(value)) {
                candidate.put(key, value);
            }
            iterator.remove();
            ++index;
        }
        // The new chunk's root is this chunk's root when it has one, else this chunk itself.
        MemoryChunk rootParent = (mRootParent instanceof MemoryChunk) ? (MemoryChunk) mRootParent : this;
        return new MemoryChunk(candidate, mChunkID, rootParent);
    }

    @NonNull
    @Override
    public MemoryChunk subEmptyChunk() {
        MemoryChunk rootParent = (mRootParent instanceof MemoryChunk) ? (MemoryChunk) mRootParent : this;
        return new MemoryChunk(new HashMap<>(), mChunkID, rootParent);
    }
}
