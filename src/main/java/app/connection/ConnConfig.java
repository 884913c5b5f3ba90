/*
 * Mutable settings for the long connection, stored by ConnManager.init and read back through its
 * static getters; only the cache value is fixed at construction.
 */
package app.connection;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.connection.core.ConfigType;
import app.sdk.connection.protocol.log.ConnLogger;
import app.sdk.connection.protocol.message.Message;
import app.sdk.connection.protocol.uint.UInt32;
import app.sdk.connection.protocol.util.ConnPolicy;

import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 长链接的配置类
 */
public class ConnConfig {
    public ConnLogger logger;
    @NonNull
    public ConnPolicy policy = ConnPolicy.DEFAULT;
    /**
     * Becomes the session field of every packet built by Connection.newPacket.
     */
    @NonNull
    public final UInt32 cache;
    public boolean enabled = false;
    /**
     * ConnManager.init requires retryCount above zero and below maxQueueSize; the defaults 10 and
     * 200 pass.
     */
    @IntRange(from = 1)
    public int retryCount = 10;
    @IntRange(from = 1000)
    public int connectTimeoutMs = 5000;
    @IntRange(from = 1000)
    public int readTimeoutMs = 5000;
    @IntRange(from = 1000)
    public int writeTimeoutMs = 5000;
    //心跳间隔
    @IntRange(from = 1000)
    public int pingIntervalMs = 5000;
    @IntRange(from = 1)
    public int maxQueueSize = 200;

    public Queue<JSONObject> responseQueue;
    public Queue<Message> sendQueue;
    /**
     * Left null, ConnManager.getScheduler falls back to its shared single-thread SCHEDULER.
     */
    public ScheduledExecutorService scheduler;
    public static final ConfigType NO_OP = NoOpMarker.INSTANCE;

    public ConnConfig(@NonNull UInt32 mFirstCache) {
        this.cache = mFirstCache;
    }
}
