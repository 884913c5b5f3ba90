/*
 * Keeps at most one Connection in launcher.connection. connect replaces the old one, adds
 * MsgCenter as its observer and opens a Netty channel; the pipeline decodes Packets and dispatches
 * each packet's text as a JSONObject. The Connection's closed flag, written and read under the
 * Connection's own lock, stops a late connect from keeping its channel after disconnect. Failed
 * connects and dropped channels both go to retry, which waits the ping interval on ConnManager's
 * scheduler before trying again.
 */
package com.wellara.facade;

import app.connection.ConnManager;
import app.connection.core.ConnHolder;
import app.connection.core.Connection;
import app.connection.protocol.Packet;
import app.sdk.connection.protocol.channel.ChannelHolder;
import app.sdk.connection.protocol.codec.PacketCodec;
import app.sdk.connection.protocol.message.MsgCenter;
import app.sdk.connection.protocol.uint.UInt64;
import app.sdk.connection.protocol.util.LogUtils;

import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.address.ConnAddress;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * 长链接入口：建立连接，收到的消息交给连接的观察者和消息中心
 */
public final class InKeConnFacade {
    private static final InKeConnFacade INSTANCE = new InKeConnFacade();

    public final ConnHolder launcher = new ConnHolder();

    public static InKeConnFacade getInstance() {
        return INSTANCE;
    }

    /**
     * 连接长链接服务，断开后按配置的次数重连
     */
    public synchronized void connect(ConnAddress address, long uid) {
        // Tearing down first keeps only one connection live. Both public methods lock the facade,
        // so concurrent calls run in turn.
        disconnect();
        Connection connection = new Connection(new ChannelHolder(), UInt64.valueOf(uid));
        connection.addObserver(MsgCenter.instance());
        launcher.connection = connection;
        // retryCount is the total number of attempts while connecting keeps failing. With 3, the
        // first try and two retries run, then retry(0) stops.
        connect(connection, address, ConnManager.requireConfig().retryCount);
    }

    public synchronized void disconnect() {
        Connection connection = launcher.connection;
        if (connection == null) return;
        // Set under the connection's lock before the channel is read, so a connect that completes
        // later sees the flag and closes its own channel.
        synchronized (connection) {
            connection.closed = true;
        }
        Channel channel = connection.getChannelHolder().getChannel();
        if (channel != null) channel.close();
        launcher.connection = null;
    }

    private void connect(Connection connection, ConnAddress address, int retries) {
        new Bootstrap().group(Connection.EVENT_LOOP)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnManager.requireConfig().connectTimeoutMs)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new PacketCodec(), new SimpleChannelInboundHandler<Packet>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
                                try {
                                    // Text that is not a JSON object goes to onError, and the
                                    // channel keeps reading.
                                    connection.dispatch(new JSONObject(packet.text));
                                } catch (JSONException e) {
                                    connection.onError(e);
                                }
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                                connection.onError(new InkeConnException("connection closed"));
                                // Passes this attempt's count unchanged, whereas a failed connect
                                // passes one less.
                                retry(connection, address, retries);
                            }
                        });
                    }
                })
                .connect(address.getHost(), address.getPort())
                .addListener((ChannelFutureListener) (ChannelFuture future) -> {
                    if (future.isSuccess()) {
                        synchronized (connection) {
                            if (connection.closed) {
                                future.channel().close();
                                return;
                            }
                            // Stored only while the flag is false under the lock. disconnect takes
                            // that lock to set the flag before it reads the channel, so it sees
                            // this channel and closes it.
                            connection.getChannelHolder().setChannel(future.channel());
                        }
                    } else {
                        LogUtils.error("InKeConnFacade", "connect " + address + " failed", future.cause());
                        connection.onError(future.cause());
                        retry(connection, address, retries - 1);
                    }
                });
    }

    private void retry(Connection connection, ConnAddress address, int retries) {
        // Zero or fewer attempts left, or a closed connection, ends retrying.
        if (retries <= 0 || connection.isClosed()) return;
        ConnManager.getScheduler().schedule(() -> {
                    // Checked again after the delay, since disconnect may have run during the
                    // wait.
                    if (!connection.isClosed()) connect(connection, address, retries);
                },
                ConnManager.getPingIntervalMs(), TimeUnit.MILLISECONDS);
    }
}
