// Stand-in for MiPush's logger hook (see com.xiaomi.mipush.sdk.MiPushClient).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
