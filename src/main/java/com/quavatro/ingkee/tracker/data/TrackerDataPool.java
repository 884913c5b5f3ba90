/*
 * Thread-safe singleton pool that keeps up to 40 idle TrackerData records for reuse. acquire never
 * returns null: when the pool is empty it creates a new record. release clears the record before
 * pooling it and reports false if clearing or pooling throws.
 */
package com.quavatro.ingkee.tracker.data;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pools;

import com.quavatro.ingkee.tracker.model.TrackerData;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackerDataPool extends Pools.SynchronizedPool<TrackerData> {

    @NonNull
    private final static TrackerDataPool sInstance = new TrackerDataPool(40);

    private TrackerDataPool(int maxPool) {
        super(maxPool);
    }

    @NonNull
    public static TrackerDataPool getInstance() {
        return sInstance;
    }

    @Override
    @NonNull
    public TrackerData acquire() {
        TrackerData trackerData = super.acquire();
        if (trackerData == null) {
            trackerData = new TrackerData();
        }
        return trackerData;
    }

    @Override
    public boolean release(@NonNull TrackerData trackerData) {
        try {
            trackerData.reset();
            return super.release(trackerData);
        } catch (Exception e) {
            return false;
        }
    }
}
