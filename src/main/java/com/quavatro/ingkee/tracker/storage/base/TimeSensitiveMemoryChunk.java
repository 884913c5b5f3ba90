/*
 * Adds to MemoryChunk a key list, sorted by the time parsed from each snowflake ID, so that
 * subIsolatedChunk indexes this list rather than hash order. add appends each new key to both the
 * map and the list. mergeChuck appends other's keys and re-sorts. subIsolatedChunk takes the
 * chosen range out of both structures into a new chunk of this type.
 */
package com.quavatro.ingkee.tracker.storage.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.utils.SnowFlakeID;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TimeSensitiveMemoryChunk extends MemoryChunk {

    @NonNull
    public List<String> mSnowFlakeIDKeys;

    public TimeSensitiveMemoryChunk(@NonNull String key) {
        super(key);
        // super(key) starts with an empty map, so this list starts empty and the sort has nothing
        // to order.
        mSnowFlakeIDKeys = new LinkedList<>(mSource.keySet());

        sortKeysByTime(mSnowFlakeIDKeys);
    }

    public TimeSensitiveMemoryChunk(@NonNull Map<String, String> source, @NonNull String chunkID, @Nullable MemoryChunk rootParent, @NonNull List<String> snowFlakeKeys) {
        super(source, chunkID, rootParent);
        // The given list is kept as passed and not sorted; subIsolatedChunk passes its keys in
        // reverse of their order here.
        mSnowFlakeIDKeys = snowFlakeKeys;
    }

    private synchronized void sortKeysByTime(@NonNull List<String> keys) {
        // Ascending by the milliseconds parsed from each ID; Collections.sort is stable, so keys
        // with equal time keep their order.
        Collections.sort(keys, (key1, key2) -> {
            long t1 = SnowFlakeID.SnowFlakeIDParser.parseTimeMillis(key1);
            long t2 = SnowFlakeID.SnowFlakeIDParser.parseTimeMillis(key2);
            return Long.compare(t1, t2);
        });
    }

    @Override
    public boolean add(@NonNull TrackerData data) {
        return add(data.toJson());
    }

    /**
     * Keeps map and list in step: each stored record's key is also appended to the list.
     */
    @Override
    public synchronized boolean add(@NonNull String content) {
        String key = mSnowFlakeIDGenerator.generateSnowFlakeID();
        mSource.put(key, content);
        mSnowFlakeIDKeys.add(key);
        return true;
    }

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

    @Override
    public synchronized void clearAll() {
        super.clearAll();
        mSnowFlakeIDKeys = new ArrayList<>();
    }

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

            // Each copied key is appended, and the whole list is re-sorted once, after other is
            // emptied.
            mSnowFlakeIDKeys.add(key);
        }
        other.clearAll();

        sortKeysByTime(mSnowFlakeIDKeys);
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
        // Throws when fromIndex is negative, when fromIndex exceeds toIndex, or when toIndex is
        // past both the map size and the list size.
        if ((fromIndex < 0 || toIndex >= mSource.size() && toIndex >= mSnowFlakeIDKeys.size()) || fromIndex > toIndex) {
            throw new IllegalArgumentException(String.format("index 范围错误, length=%s, fromIndex=%s, toIndex=%s", mSource.size(), fromIndex, toIndex));
        }

        Map<String, String> candidateMap = new HashMap<>();
        List<String> candidateKeys = new LinkedList<>();
        // Walks from toIndex down, so earlier positions do not shift, taking each key out of the
        // list and its value out of the map. Example: keys [k0,k1,k2,k3] with 1..2 give
        // candidateKeys [k2,k1] and leave [k0,k3].
        for (int i = toIndex; i >= fromIndex; --i) {
            String key = mSnowFlakeIDKeys.remove(i);

            String value = mSource.remove(key);

            candidateKeys.add(key);
            candidateMap.put(key, value);
        }
        MemoryChunk rootParent = (mRootParent instanceof MemoryChunk) ? (MemoryChunk) mRootParent : this;
        return new TimeSensitiveMemoryChunk(candidateMap, mChunkID, rootParent, candidateKeys);
    }
}
