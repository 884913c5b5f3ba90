/*
 * Holds the current channel and hands it out only while it is active.
 */
package app.sdk.connection.protocol.channel;

import com.wellara.conn.core.connect.ConnectStrategy;

import io.netty.channel.Channel;

/**
 * 持有长链接的channel，未连上或已断开时为null
 */
public class ChannelHolder implements ConnectStrategy {
    private volatile Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        // Read once, so the check and the return use the same channel even if setChannel runs in
        // between.
        Channel it = channel;
        return it != null && it.isActive() ? it : null;
    }

    @Override
    public Channel channel() {
        return getChannel();
    }
}
