/*
 * Keeps one shared instance whose prepareUpload returns without doing any work.
 */
package app.lib.core.log.upload.cache;

/**
 * Readies the log files before an upload. IKLog writes each line to its file at once, so no
 * buffered lines are left to flush.
 */
public class LogCacheManager {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final LogCacheManager sInstance = new LogCacheManager();

    private LogCacheManager() {
    }

    public static LogCacheManager getInstance() {
        return sInstance;
    }

    public void prepareUpload(String uid) {
    }
}
