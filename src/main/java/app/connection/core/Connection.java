/*
 * Wraps one Netty channel, reached through a ChannelHolder, for a user of the long connection:
 * outgoing data is built by newPacket, optionally wrapped as JSON by buildBody, and written by
 * send, which reports the outcome through a SendCallback. Incoming results go through dispatch to
 * onReceive, which fans them out to the registered ConnCallback observers. Each observer call runs
 * inside safeRun, so an exception from one observer is logged and turned into an onError broadcast
 * instead of escaping. Once closed is true, both broadcasts are dropped.
 */
package app.connection.core;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connection.ConnManager;
import app.connection.protocol.ConnCallback;
import app.connection.protocol.Packet;
import app.sdk.connection.protocol.channel.ChannelHolder;
import app.sdk.connection.protocol.constant.BasicType;
import app.sdk.connection.protocol.constant.Command;
import app.sdk.connection.protocol.constant.MarkType;
import app.sdk.connection.protocol.constant.ResCode;
import app.sdk.connection.protocol.constant.Version;
import app.sdk.connection.protocol.event.listener.ConnListener;
import app.sdk.connection.protocol.uint.UInt32;
import app.sdk.connection.protocol.uint.UInt64;
import app.sdk.connection.protocol.util.ConnUtils;
import app.sdk.connection.protocol.util.LogUtils;

import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长链接处理类
 */
public class Connection {
    public static final EventLoopGroup EVENT_LOOP = new NioEventLoopGroup(1);
    //组id
    @GuardedBy("this") public volatile String groupId;
    /**
     * Checked by onError and onReceive under this object's lock; true silences all observer
     * callbacks.
     */
    @GuardedBy("this") public boolean closed;
    //长链接版本
    public UInt16 command;
    public ConnListener listener;
    public UInt64 user;
    /**
     * Copy-on-write list, so observers may add or remove themselves during a broadcast while the
     * running loop keeps its snapshot.
     */
    public List<ConnCallback> observers;

    //包含了channel
    @GuardedBy("this") private volatile ChannelHolder channelHolder;

    /**
     * command starts at Version.DEFAULT and is copied into the version field of each new packet.
     */
    public Connection(ChannelHolder channelHolder, UInt64 user) {
        this.channelHolder = channelHolder;
        this.user = user;
        this.command = Version.DEFAULT;
        this.observers = new CopyOnWriteArrayList<>();
    }

    public ChannelHolder getChannelHolder() {
        return channelHolder;
    }

    private void notifyObserver(Object msg, ConnCallback observer) {
        safeRun(() -> observer.onMessage(msg));
    }

    /**
     * 新建一个数据包，用于发送
     *
     * @param cmd 命令
     * @return 数据包
     */
    public Packet newPacket(UInt16 cmd) {
        Packet ret = new Packet();
        ret.basic = BasicType.DEFAULT;
        ret.version = this.command;
        ret.cmd = cmd;
        // Requires ConnManager.init to have run, otherwise getCache throws IllegalStateException.
        ret.session = ConnManager.getCache();
        ret.seq = ConnUtils.nextSeq();
        ret.uid = UInt32.valueOf(0L);
        ret.rescode = ResCode.DEFAULT;
        ret.body = Packet.EMPTY_BYTES;
        ret.mark = MarkType.DEFAULT;
        // The header JSON starts as {"long-uid": user.value}; sendWithLiveId later adds liveid to
        // it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("long-uid", user.value);
        } catch (JSONException impossible) {
            throw new RuntimeException("impossible", impossible);
        }
        ret.headerInJson = jsonObject.toString();
        return ret;
    }

    public void dispatch(Object result) {
        onReceive(result);
    }

    public ConnListener getListener() {
        return listener;
    }

    /**
     * @return 判断socketChannel是否可用
     */
    public boolean isConnected() {
        // Only checks that a channel exists; writability is checked separately in send.
        return channelHolder.getChannel() != null;
    }

    /**
     * @return 长链接是否关闭
     */
    public synchronized boolean isClosed() {
        return closed;
    }

    @CallSuper public void onError(Throwable exception) {
        if (isClosed()) return;
        ConnUtils.forEach(observers, observer -> observer.onError(exception));
    }

    @CallSuper public void onReceive(Object result) {
        if (isClosed()) return;

        ConnUtils.forEach(observers, observer -> notifyObserver(result, observer));
    }

    public void addObserver(ConnCallback connCallback) {
        observers.add(connCallback);
    }

    /**
     * Exceptions are logged and passed to onError, which does nothing once the connection is
     * closed.
     */
    public final void safeRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception exception) {
            LogUtils.error("Connection", "exception caught", exception);
            onError(exception);
        }
    }

    /**
     * 長鏈接消息傳遞到服務端
     *
     * @param packet  傳遞到服務端的消息實體
     * @param onError 傳遞結果的回調
     */
    public Future<Void> send(@NonNull Packet packet, @NonNull SendCallback onError) {
        // Synchronous failures call onFailure and return null: -1 for no channel, -3 for a channel
        // that is not writable, -2 when writeAndFlush throws. Otherwise the write future is
        // returned.
        Channel channel = channelHolder.getChannel();
        if (channel == null) {
            onError.onFailure(-1, new InkeConnException("connect is not alive"));
            return null;
        }

        if (!channel.isWritable()) {
            onError.onFailure(-3, new InkeConnException("connection is not isWritable"));
            return null;
        }

        try {
            return channel.writeAndFlush(packet).addListener(future -> {
                // A cancelled write notifies neither onSuccess nor onFailure; an asynchronous
                // write failure uses -2 with the future's cause.
                if (future.isCancelled()) return;
                if (future.isSuccess()) {
                    onError.onSuccess();
                } else {
                    onError.onFailure(-2, future.cause());
                }
            });
        } catch (Exception exception) {
            onError.onFailure(-2, exception);
            return null;
        }
    }

    /**
     * 发送JSONObject性质的消息
     *
     * @param cmd       命令id
     * @param msg       JSON对象
     * @param onFailure 传递结果回调
     */
    public Future<Void> sendJson(UInt16 cmd, @NonNull JSONObject msg, @NonNull SendCallback onFailure) {
        String result = buildBody(msg);
        Packet packet = newPacket(cmd);
        // The JSON goes into text, not body, so bodyLength stays at the Packet default of 0.
        packet.text = result;
        return send(packet, onFailure);
    }

    public void sendWithLiveId(String liveId, SendCallback onFailure) {
        Packet packet = newPacket(Command.LIVE);
        try {
            String headerInJson = packet.headerInJson;
            // If the header cannot be parsed or updated, the error is logged and the packet still
            // goes out with its original header; the returned future is dropped.
            JSONObject header = TextUtils.isEmpty(headerInJson) ? new JSONObject() : new JSONObject(headerInJson);
            header.put("liveid", liveId);
            packet.headerInJson = header.toString();
        } catch (Exception e) {
            LogUtils.error("Connection", "添加liveid发生异常", e);
        }
        send(packet, onFailure);
    }

    public void removeObserver(ConnCallback connCallback) {
        observers.remove(connCallback);
    }

    public String buildBody(JSONObject msg) {
        try {
            // Mutates the caller's msg. Example: groupId "g1" and msg {"a":1} give
            // {"uid":user.value,"bus_buf":{"a":1,"gid":"g1","clientId":...}}; with an empty
            // groupId the msg is wrapped unchanged.
            if (msg != null && !TextUtils.isEmpty(groupId)) {
                msg.put("gid", groupId);
                msg.put("clientId", ConnUtils.toClientId(user.value));
            }
            JSONObject result = new JSONObject();
            result.put("uid", user.value);
            result.put("bus_buf", msg);
            return result.toString();
        } catch (JSONException impossible) {
            throw new RuntimeException("impossible", impossible);
        }
    }

    /**
     * Receives both outcomes of one send: onSuccess after a completed write, onFailure with the
     * codes chosen in send.
     */
    public interface SendCallback {
        /**
         * 长链接发送成功回调
         */
        void onSuccess();

        /**
         * 长链接发送失败回调
         *
         * @param errorCode 错误码
         * @param cause     出错原因
         */
        void onFailure(int errorCode, @Nullable Throwable cause);
    }
}
