/*
 * IO_THREAD_POOL builds one cached pool on the first get. Because get is synchronized, threads
 * making that first call at once share a single pool. The pool reuses idle threads and adds a
 * thread whenever none is free, without a limit.
 */
package com.infra.core.base.app.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/** Shared executors, each created on first use. */
public final class ThreadPools {
    public static final Supplier<ExecutorService> IO_THREAD_POOL = new Supplier<ExecutorService>() {
        private ExecutorService pool;

        @Override
        public synchronized ExecutorService get() {
            if (pool == null) {
                // Numbers threads io-1, io-2 and so on. The counter belongs to this one pool.
                AtomicInteger count = new AtomicInteger();
                ThreadFactory factory = r -> {
                    Thread t = new Thread(r, "io-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM from exiting.
                    t.setDaemon(true);
                    return t;
                };
                pool = Executors.newCachedThreadPool(factory);
            }
            return pool;
        }
    };

    private ThreadPools() {
    }
}
