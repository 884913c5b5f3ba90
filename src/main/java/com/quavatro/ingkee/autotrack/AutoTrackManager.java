/*
 * Keeps one eagerly created, process-wide instance. initAutoTrack stores the application and the
 * settings under the instance lock, and each later call overwrites both. getSourceInfo returns a
 * fixed value that does not depend on anything stored.
 */
package com.quavatro.ingkee.autotrack;

import android.app.Application;

/**
 * The auto-track SDK's entry: keeps the application and the settings it was started with. The
 * install source it reports comes from the store's referrer, which no device gives here: "".
 */
public class AutoTrackManager {

    private static final AutoTrackManager sInstance = new AutoTrackManager();

    private Application mApplication;
    private AutoTrackConfig mConfig;

    private AutoTrackManager() {
    }

    public static AutoTrackManager getInstance() {
        return sInstance;
    }

    public synchronized void initAutoTrack(Application application, AutoTrackConfig config) {
        mApplication = application;
        mConfig = config;
    }

    public String getSourceInfo() {
        return "";
    }
}
