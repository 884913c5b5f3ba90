/*
 * Plain settings object; IKLog keeps this instance itself and reads its fields on every log call.
 */
package com.quavatro.ingkee.logger.config;

/** Settings handed to IKLog.init. */
public class IKLogConfig {
    public String bizName;
    /** Where the native writer kept its buffer; IKLog writes straight to logPath. */
    public String cachePath;
    /**
     * Null turns file logging off, so lines then reach logcat only.
     */
    public String logPath;
    public String namePreFix;
    /** Whether configured logging still prints to logcat. */
    public boolean showLog;
    /** Upper bound for all files under logPath, in bytes. */
    public long maxLogSize;
    /** Lowest level written to the files (0..4 = verbose..error). */
    public int logLevel;
}
