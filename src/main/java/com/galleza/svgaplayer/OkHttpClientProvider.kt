/*
 * Builds the shared OkHttpClient for downloads. Responses are cached on disk with no size limit.
 * Each network response is given a one-year public Cache-Control header, so later identical
 * requests can be served from that cache. The dispatcher lets a single host take every concurrent
 * request slot. Default, setting and policy hooks from OkHttpSetup are applied between the
 * cache/dispatcher setup and the interceptor.
 */
package com.galleza.svgaplayer

import com.galleza.svgaplayer.support.HeaderInterceptor
import com.galleza.svgaplayer.support.OkHttpSetup
import com.galleza.svgaplayer.support.SvgaUtils

import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

internal class OkHttpClientProvider(
    private val factory: DefaultSVGALoaderFactory
) : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        val cacheFile = SvgaUtils.okHttpCacheDir(factory.context)
        // Long.MAX_VALUE as maxSize means the cache never evicts entries for size.
        val cache = Cache(cacheFile, Long.MAX_VALUE)
        // As a network interceptor it rewrites the server's header before OkHttp decides whether
        // to store the response, so even responses marked uncacheable are kept for up to 31536000
        // seconds.
        val cacheInterceptor = HeaderInterceptor("Cache-Control", "max-age=31536000,public")

        // Allow a single host to use every request slot of the dispatcher.
        val dispatcher = Dispatcher().apply {
            maxRequestsPerHost = maxRequests
        }

        return OkHttpClient.Builder()
            .cache(cache)
            .dispatcher(dispatcher)
            .apply {
                // These run in this order on the same builder, so a later hook can override an
                // earlier one or the cache and dispatcher set above.
                OkHttpSetup.applyDefaults(this)
                OkHttpSetup.applySettings(this)
                OkHttpSetup.applyPolicies(this)
            }
            .addNetworkInterceptor(cacheInterceptor)
            .build()
    }
}
