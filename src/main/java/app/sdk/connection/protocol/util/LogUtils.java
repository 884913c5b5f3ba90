/*
 * Passes error logs, together with their throwable, on to Android's Log.e.
 */
package app.sdk.connection.protocol.util;

import android.util.Log;

public final class LogUtils {
    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
