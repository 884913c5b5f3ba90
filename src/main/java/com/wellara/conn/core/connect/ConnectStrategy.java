/*
 * A way of connecting that exposes the Netty Channel it set up.
 */
package com.wellara.conn.core.connect;

import io.netty.channel.Channel;

/**
 * 长链接的连接方式，持有建立好的channel
 */
public interface ConnectStrategy {
    Channel channel();
}
