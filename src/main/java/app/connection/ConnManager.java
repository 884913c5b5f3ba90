/*
 * Process-wide holder for the single ConnConfig: init validates and stores it, and every static
 * getter reads through requireConfig, so any getter called before init throws
 * IllegalStateException. getScheduler prefers a scheduler set on the config and otherwise returns
 * the shared single-thread executor.
 */
package app.connection;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.connection.protocol.uint.UInt32;
import app.sdk.connection.protocol.util.ConnPolicy;
import app.sdk.connection.protocol.util.ConnUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 长链接内核管理器
 */
public class ConnManager {
    //单例
    public final static ConnManager INSTANCE = new ConnManager();

    public static ConnManager getInstance() {
        return INSTANCE;
    }

    //默认线程
    public static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    /**
     * Stored by reference, so later writes to the same ConnConfig object are seen by the getters.
     */
    public ConnConfig config;

    /**
     * 返回内核所需要的线程
     *
     * @return 指定自定义则返回自定义的，否则使用默认
     */
    @NonNull
    public static ScheduledExecutorService getScheduler() {
        ScheduledExecutorService it = requireConfig().scheduler;
        return it == null ? SCHEDULER : it;
    }

    @NonNull
    public static UInt32 getCache() {
        return requireConfig().cache;
    }

    public static ConnConfig requireConfig() {
        ConnConfig config = getInstance().config;
        if (config == null) throw new IllegalStateException("还没有对长链接进行配置");
        return config;
    }

    /**
     * @return 协议策略
     */
    @NonNull
    public static ConnPolicy getPolicy() {
        return requireConfig().policy;
    }

    /**
     * @return 心跳间隔
     */
    public static int getPingIntervalMs() {
        return requireConfig().pingIntervalMs;
    }

    /**
     * @return 长链接是否可用
     */
    public static boolean isEnabled() {
        return requireConfig().enabled;
    }

    /**
     * 长链接内核初始化
     */
    public void init(Context context, ConnConfig config) {
        ConnUtils.checkArgument(context != null);
        // Checked before storing; a null config fails here on the field read. Example: retryCount
        // 10 with maxQueueSize 10 fails the state check, since the queue size must be strictly
        // larger.
        ConnUtils.checkArgument(config.retryCount > 0);
        ConnUtils.checkState(config.maxQueueSize > config.retryCount);
        this.config = config;
    }
}
