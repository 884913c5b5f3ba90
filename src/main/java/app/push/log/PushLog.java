/*
 * Gates push logging behind a static flag that starts off; when enabled, messages are prefixed
 * with their tag and an underscore and sent to IKLog under one fixed tag.
 */
package app.push.log;

import com.quavatro.ingkee.logger.IKLog;

public class PushLog {
    public static boolean enabled = false;

    public static void debug(String tag, String message) {
        if (enabled) {
            String line = tag + "_" + message;
            IKLog.d("AcmePushLog", line, new Object[0]);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            String line = tag + "_" + message;
            IKLog.i("AcmePushLog", line, new Object[0]);
        }
    }
}
