/*
 * Abstract store of tracker records as JSON strings under snowflake-ID keys, drawn from a
 * generator registered per chunk ID. Subclasses keep the records in memory or in MMKV. Callers can
 * cut an index range out with subIsolatedChunk, start an empty sibling with subEmptyChunk, and
 * fold one chunk into another with mergeChuck, which empties the source.
 */
package com.quavatro.ingkee.tracker.storage.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.utils.SnowFlakeID;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class KVChunk {
    @NonNull
    public final String mChunkID;
    @NonNull
    public final SnowFlakeID.SnowFlakeIDGenerator mSnowFlakeIDGenerator;
    /**
     * Null on a top-level chunk. Subclasses pass down this chunk's root, or the chunk itself when
     * it has none, so nested sub chunks all share the top-level chunk.
     */
    @Nullable
    public final KVChunk mRootParent;

    public KVChunk(@NonNull String chunkID, @Nullable KVChunk rootParent) {
        this.mChunkID = chunkID;
        this.mRootParent = rootParent;
        this.mSnowFlakeIDGenerator = SnowFlakeID.SnowFlakeIDGenerator.register(chunkID);
    }

    @NonNull
    public String getChunkID() {
        return mChunkID;
    }

    @Nullable
    public KVChunk getRootParent() {
        return mRootParent;
    }

    public abstract boolean add(@NonNull final TrackerData data);

    public abstract boolean add(@NonNull final String content);

    public abstract void add(@NonNull final TrackerData[] array);

    public abstract void clearAll();

    public abstract int count();

    @NonNull
    public abstract List<String> getAllKeys();

    @NonNull
    public abstract ArrayList<String> getAllValues();

    @Nullable
    public abstract String getJsonValue(@NonNull String key);

    @Nullable
    public abstract TrackerData getValue(@NonNull String key);

    /**
     * Returns this, so synchronized(getLock()) uses the same monitor as the subclasses'
     * synchronized methods.
     */
    @NonNull
    public Object getLock() {
        return this;
    }

    public abstract void mergeChuck(@NonNull KVChunk other);

    @NonNull
    public abstract KVChunk subIsolatedChunk(int fromIndex, int toIndex);

    @NonNull
    public abstract KVChunk subEmptyChunk();
}
