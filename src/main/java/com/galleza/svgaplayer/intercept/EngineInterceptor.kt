/*
 * Runs an SVGA request through a RealInterceptorChain. intercept reads the request, data, size and
 * listener, then calls decoder.fail(). Any throwable other than cancellation goes to the error
 * handler. Private helpers set an entity's valid flag in the reference counter, increment its
 * count, or write it to the memory cache. All collaborators are lateinit fields, so each must be
 * assigned before use.
 */
package com.galleza.svgaplayer.intercept

import com.galleza.svgaplayer.ComponentRegistry
import com.galleza.svgaplayer.cache.EntityReferenceCounter
import com.galleza.svgaplayer.memory.EntityMemoryCache
import com.galleza.svgaplayer.memory.MemoryCache
import com.galleza.svgaplayer.memory.RequestErrorHandler
import com.galleza.svgaplayer.request.RequestResult
import com.galleza.svgaplayer.request.SVGARequest
import com.galleza.svgaplayer.util.DecodeHelper

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity

import java.util.concurrent.CancellationException

import okhttp3.Call

internal class EngineInterceptor : Interceptor {

    private lateinit var registry: ComponentRegistry
    private lateinit var memoryCache: EntityReferenceCounter
    private lateinit var memoryCacheWriter: EntityMemoryCache
    private lateinit var eventListener: RequestErrorHandler
    private lateinit var callFactory: Call.Factory
    private lateinit var decoder: DecodeHelper

    override suspend fun intercept(chain: Interceptor.Chain): RequestResult {
        try {
            // Any other chain type makes check throw IllegalStateException, which the catch below
            // sends to the error handler.
            check(chain is RealInterceptorChain)
            val request = chain.request
            val data = request.data
            val size = chain.size
            val listener = chain.listener
            decoder.fail()
        } catch (throwable: Throwable) {
            // Cancellation is propagated as is, every other failure goes to the error handler.
            if (throwable is CancellationException) throw throwable
            // The local request is scoped to the try block, so chain.request is read again here.
            eventListener.throwError(chain.request, throwable)
        }
    }

    // Marks the entity held by the given data as no longer valid.
    private fun cacheOutput(output: Any?) {
        // Null or any other type matches no branch and leaves the counter untouched.
        when (output) {
            is SVGADrawable -> memoryCache.setValid(output.videoItem, false)
            is SVGAVideoEntity -> memoryCache.setValid(output, false)
        }
    }

    private fun putInMemory(
        request: SVGARequest,
        cacheKey: MemoryCache.Key?,
        result: SVGAVideoEntity,
        isSampled: Boolean
    ): Boolean {
        if (!request.memoryCachePolicy.writeEnabled) return false

        // Example: with writes enabled, a null key returns false. A non-null key with f() false
        // stores the entity with isSampled and returns true.
        return if (cacheKey != null && !result.f()) {
            memoryCacheWriter.set(cacheKey, result, isSampled)
            true
        } else false
    }

    private fun cacheResult(result: SVGAVideoEntity) {
        // Entities with f() true are neither marked valid nor counted.
        if (!result.f()) {
            memoryCache.setValid(result, true)
            memoryCache.increment(result)
        }
    }
}
