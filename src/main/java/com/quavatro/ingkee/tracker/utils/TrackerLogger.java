/*
 * Sends tracker messages to IKLog under the IKTracker tag with no format args, so a '%' in a
 * message is printed as it is.
 */
package com.quavatro.ingkee.tracker.utils;

import com.quavatro.ingkee.logger.IKLog;

/**
 * The tracker's log, written through IKLog under one tag.
 */
public class TrackerLogger {

    private static final String TAG = "IKTracker";

    private TrackerLogger() {
    }

    public static void v(String msg) {
        // IKLog has no verbose method, so v logs at debug level, the same as d.
        IKLog.d(TAG, msg);
    }

    public static void d(String msg) {
        IKLog.d(TAG, msg);
    }

    public static void i(String msg) {
        IKLog.i(TAG, msg);
    }

    public static void w(String msg) {
        IKLog.w(TAG, msg);
    }

    public static void e(String msg) {
        IKLog.e(TAG, msg);
    }
}
