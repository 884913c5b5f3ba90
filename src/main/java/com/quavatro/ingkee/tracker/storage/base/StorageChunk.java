/*
 * Keeps a chunk's records in an MMKV file and tracks in mSnowFlakeIDKeys which keys of that file
 * belong to the chunk. A top-level chunk builds that list from the file's keys prefixed with its
 * chunk ID. Sub chunks share the same MMKV instance and are given a key list instead. count,
 * getAllKeys, getAllValues and clearAll go by the list, while getJsonValue reads the file
 * directly.
 */
package com.quavatro.ingkee.tracker.storage.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.utils.SnowFlakeID;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StorageChunk extends KVChunk {

    /**
     * Shared with every sub chunk cut from this one; records of other chunk IDs can sit in the
     * same file.
     */
    @NonNull
    public final MMKV mHost;
    /**
     * Keys owned by this chunk; subIsolatedChunk indices refer to positions in this list.
     */
    @NonNull
    public List<String> mSnowFlakeIDKeys;

    public StorageChunk(@NonNull MMKV kv, @NonNull String chunkID) {
        super(chunkID, null);
        this.mHost = kv;
        this.mSnowFlakeIDKeys = collectKeys();
    }

    public StorageChunk(@NonNull MMKV kv, @NonNull String chunkID, @NonNull List<String> keys, @Nullable StorageChunk rootParent) {
        super(chunkID, rootParent);
        this.mHost = kv;
        this.mSnowFlakeIDKeys = keys;
    }

    @NonNull
    private LinkedList<String> collectKeys() {
        LinkedList<String> keys = new LinkedList<>();
        String[] allKeys = mHost.allKeys();
        if (allKeys == null) {
            return keys;
        }

        // Keeps only non-empty, valid IDs prefixed with this chunk ID, in the order MMKV returns
        // them; a null key array yields an empty list.
        for (String key : allKeys) {
            if (TextUtils.isEmpty(key) || !SnowFlakeID.SnowFlakeIDParser.isValidID(key)) {
                continue;
            }

            String bizPrefix = SnowFlakeID.SnowFlakeIDParser.parseBizPrefix(key);
            if (mChunkID.equals(bizPrefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Override
    public synchronized boolean add(@NonNull TrackerData data) {
        return add(data.toJson());
    }

    @Override
    public synchronized boolean add(@NonNull String content) {
        String key = mSnowFlakeIDGenerator.generateSnowFlakeID();
        // The key is tracked only after MMKV reports the write succeeded; on failure nothing is
        // recorded and false is returned.
        if (mHost.encode(key, content)) {
            mSnowFlakeIDKeys.add(key);
            return true;
        }
        return false;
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
        // Deletes only this chunk's tracked keys from the file, leaving other chunks' records in
        // place, then starts an empty list.
        String[] keysArray = new String[mSnowFlakeIDKeys.size()];
        mSnowFlakeIDKeys.toArray(keysArray);
        mHost.removeValuesForKeys(keysArray);

        mSnowFlakeIDKeys = new LinkedList<>();
    }

    @Override
    public synchronized int count() {
        return mSnowFlakeIDKeys.size();
    }

    @NonNull
    public String getActualFileName() {
        // mergeChuck compares this MMKV mmap ID to tell whether two chunks write to the same file.
        return mHost.mmapID();
    }

    @NonNull
    @Override
    public synchronized List<String> getAllKeys() {
        return new ArrayList<>(mSnowFlakeIDKeys);
    }

    @NonNull
    @Override
    public synchronized ArrayList<String> getAllValues() {
        ArrayList<String> values = new ArrayList<>();
        for (String key : mSnowFlakeIDKeys) {
            if (key == null) {
                continue;
            }

            // Keys whose value is missing from the file are skipped, so the result can be shorter
            // than count().
            String value = mHost.decodeString(key, null);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    @Nullable
    @Override
    public String getJsonValue(@NonNull String key) {
        // Reads the file directly, without locking and without checking that the key is tracked
        // here.
        return mHost.getString(key, null);
    }

    @Nullable
    @Override
    public TrackerData getValue(@NonNull String key) {
        String content = getJsonValue(key);
        return TrackerData.fromJson(content);
    }

    /**
     * 将 other 的键值对内容 merge 到 this chunk, 并清空 other.
     * <p>
     * other 与本 chunk 使用同一个 MMKV 文件时, 只转移 key, 不拷贝数据.
     * </p>
     */
    @Override
    public synchronized void mergeChuck(@NonNull KVChunk other) {
        // Snapshot of the keys already here, so a key present on both sides is added to the list
        // only once.
        HashSet<String> thisKeys = new HashSet<>(mSnowFlakeIDKeys);
        synchronized (other.getLock()) {
            if (other instanceof StorageChunk) {
                // Same file: the records are already in place, so only other's keys move over, and
                // other's list is reset without deleting anything from MMKV.
                boolean isSameMMKV = ((StorageChunk) other).getActualFileName().equals(this.getActualFileName());
                if (isSameMMKV) {
                    for (String key : ((StorageChunk) other).mSnowFlakeIDKeys) {
                        if (key == null) {
                            continue;
                        }

                        if (!thisKeys.contains(key)) {
                            mSnowFlakeIDKeys.add(key);
                        }
                    }
                    ((StorageChunk) other).mSnowFlakeIDKeys = new LinkedList<>();
                    return;
                }
            }

            // Different file or chunk type: each non-null value is written into this file under
            // the same key, then other.clearAll() removes it from its own store.
            for (String key : other.getAllKeys()) {
                if (key == null) {
                    continue;
                }

                String value = other.getJsonValue(key);
                if (value == null) {
                    continue;
                }
                mHost.putString(key, value);
                if (!thisKeys.contains(key)) {
                    mSnowFlakeIDKeys.add(key);
                }
            }

            other.clearAll();
        }
    }

    /**
     * 请在获取 其他 `KVChunk` 的锁后, 再获取本 `KVChunk` 的锁.不能在 *本 `KVChunk`* 的同步区块访问 *其他 `KVChunk`* 的方法 (因为可能导致 `dead lock`)
     *
     * @param fromIndex 闭区间起始下标 (包含)
     * @param toIndex   闭区间末尾下标 (包含)
     * @return 移除的区间
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public synchronized StorageChunk subIsolatedChunk(int fromIndex, int toIndex) {
        // A bad range is only logged here, unlike MemoryChunk, which throws.
        if (fromIndex < 0 || toIndex >= mSnowFlakeIDKeys.size() || fromIndex > toIndex) {
            // 范围错误按逻辑来说, 是不应该发生的. 只有逻辑出现异常, 或状态异常时才会出现.
            TrackerLogger.e(String.format("StorageChunk: index 范围错误, length=%s, fromIndex=%s, toIndex=%s", mSnowFlakeIDKeys.size(), fromIndex, toIndex));
        }

        LinkedList<String> candidate = new LinkedList<>();
        // Removes keys from toIndex down, so lower positions still to be removed do not shift, and
        // the keys come out reversed. Example: keys [a,b,c,d] with 1..2 give candidate [c,b] and
        // leave [a,d]. The records stay in MMKV and now belong to the sub chunk.
        for (int i = toIndex; i >= fromIndex; --i) {
            String key = mSnowFlakeIDKeys.remove(i);
            if (key == null) {
                continue;
            }
            candidate.add(key);
        }

        StorageChunk rootParent = (mRootParent instanceof StorageChunk) ? (StorageChunk) mRootParent : this;
        return new StorageChunk(mHost, mChunkID, candidate, rootParent);
    }


    @NonNull
    @Override
    public StorageChunk subEmptyChunk() {
        // Same file and ID with an empty key list; the root is chosen as in subIsolatedChunk.
        StorageChunk rootParent = (mRootParent instanceof StorageChunk) ? (StorageChunk) mRootParent : this;
        return new StorageChunk(mHost, mChunkID, new LinkedList<String>(), rootParent);
    }
}
