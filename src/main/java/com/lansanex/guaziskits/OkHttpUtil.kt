/*
 * Holds a single process-wide OkHttpClient, built lazily on first use. It runs calls on the shared
 * IO thread pool, with a 10 s connect timeout and 20 s read and write timeouts.
 */
package com.lansanex.guaziskits

import com.infra.core.base.app.thread.ThreadPools
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object OkHttpUtil {

    /**
     * The default lazy mode is synchronized, so concurrent first calls still build only one
     * client.
     */
    private val client: OkHttpClient by lazy {
        buildClientBuilder().build()
    }

    private fun buildClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
            .connectTimeout(10_000, TimeUnit.MILLISECONDS)
            .readTimeout(20_000, TimeUnit.MILLISECONDS)
            .writeTimeout(20_000, TimeUnit.MILLISECONDS)
    }

    fun getDefaultClient(): OkHttpClient {
        return client
    }

}
