// Stand-in for MiPush's logger setting (see MiPushClient): the stand-in logs its registration
// and deliveries through it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface l) {
        logger = l;
    }

    static void log(String content) {
        LoggerInterface l = logger;
        if (l != null) l.log(content);
    }
}
