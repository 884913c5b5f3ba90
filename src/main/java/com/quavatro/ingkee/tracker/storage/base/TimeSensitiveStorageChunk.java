/*
 * Keeps the StorageChunk key list in ascending order of the time parsed from each snowflake ID.
 * The list is sorted once after the keys are collected from MMKV and again after every merge,
 * including a same-file merge that only moves keys.
 */
package com.quavatro.ingkee.tracker.storage.base;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.utils.SnowFlakeID;
import com.tencent.mmkv.MMKV;

import java.util.Collections;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TimeSensitiveStorageChunk extends StorageChunk {

    public TimeSensitiveStorageChunk(@NonNull MMKV kv, @NonNull String chunkID) {
        super(kv, chunkID);

        sortKeysByTime();
    }

    private synchronized void sortKeysByTime() {
        Collections.sort(mSnowFlakeIDKeys, (key1, key2) -> {
            long t1 = SnowFlakeID.SnowFlakeIDParser.parseTimeMillis(key1);
            long t2 = SnowFlakeID.SnowFlakeIDParser.parseTimeMillis(key2);
            return Long.compare(t1, t2);
        });
    }

    @Override
    public synchronized void mergeChuck(@NonNull KVChunk other) {
        super.mergeChuck(other);

        sortKeysByTime();
    }
}
