/*
 * Describes one load as a mutable bag of properties that are assigned directly after construction:
 * context, data, target, listener, cache key, fetcher, decoder, headers, parameters, lifecycle,
 * size, dispatcher and cache policies. The properties context, data, headers, parameters and
 * lifecycle are lateinit. They must all be set before equals, hashCode or toString runs, because
 * those methods read every one of them and would otherwise throw
 * UninitializedPropertyAccessException. Equality and hashing cover every property, so a request
 * used as a map or set key must not be changed after insertion.
 */
package com.galleza.svgaplayer.request

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.galleza.svgaplayer.memory.MemoryCache
import com.galleza.svgaplayer.size.Precision
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Headers
import svga.engine.core.decode.Decoder
import svga.engine.core.fetch.Fetcher
import svga.engine.core.request.DefaultRequestOptions
import svga.engine.core.request.DefinedRequestOptions
import svga.engine.core.request.Parameters
import svga.engine.core.size.SizeResolver
import svga.engine.core.target.Target
import svga.engine.core.transform.Transformation

class SVGARequest {
    lateinit var context: Context
    var target: Target? = null
    var listener: Listener? = null
    /**
     * Compared with ==, so keys from different MemoryCache.Key instances with equal contents make
     * requests equal.
     */
    var memoryCacheKey: MemoryCache.Key? = null
    var fetcher: Pair<Fetcher<*>, Class<*>>? = null
    var decoder: Decoder? = null
    var transformations: Transformation? = null
    lateinit var headers: Headers
    lateinit var parameters: Parameters
    lateinit var lifecycle: Lifecycle
    var sizeResolver: SizeResolver? = null
    var dispatcher: CoroutineDispatcher? = null
    var precision: Precision? = null
    var allowHardware: Boolean = false
    var memoryCachePolicy: CachePolicy? = null
    var diskCachePolicy: CachePolicy? = null
    var networkCachePolicy: CachePolicy? = null
    var defined: DefinedRequestOptions? = null
    var defaults: DefaultRequestOptions? = null
    lateinit var data: Any

    /**
     * The identity shortcut returns true for the same object without reading any lateinit
     * property.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check also yields false for a null argument before any property is read.
        return other is SVGARequest &&
                context == other.context &&
                data == other.data &&
                target == other.target &&
                listener == other.listener &&
                memoryCacheKey == other.memoryCacheKey &&
                fetcher == other.fetcher &&
                decoder == other.decoder &&
                transformations == other.transformations &&
                headers == other.headers &&
                parameters == other.parameters &&
                lifecycle == other.lifecycle &&
                sizeResolver == other.sizeResolver &&
                dispatcher == other.dispatcher &&
                precision == other.precision &&
                allowHardware == other.allowHardware &&
                memoryCachePolicy == other.memoryCachePolicy &&
                diskCachePolicy == other.diskCachePolicy &&
                networkCachePolicy == other.networkCachePolicy &&
                defined == other.defined &&
                defaults == other.defaults
    }

    /**
     * Mirrors the property set used by equals, folding each property in as 31 * result + hash. For
     * example, with only the first three properties, a null target adds 0, giving 31 * (31 *
     * context.hashCode() + data.hashCode()) + 0.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (fetcher?.hashCode() ?: 0)
        result = 31 * result + (decoder?.hashCode() ?: 0)
        result = 31 * result + (transformations?.hashCode() ?: 0)
        result = 31 * result + headers.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + lifecycle.hashCode()
        result = 31 * result + (sizeResolver?.hashCode() ?: 0)
        result = 31 * result + (dispatcher?.hashCode() ?: 0)
        result = 31 * result + (precision?.hashCode() ?: 0)
        // On the JVM, Boolean.hashCode is 1231 for true and 1237 for false, so this flag always
        // changes the hash.
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + (memoryCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (diskCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (networkCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (defined?.hashCode() ?: 0)
        result = 31 * result + (defaults?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SVGARequest(context=$context, data=$data, target=$target, listener=$listener, " +
                "memoryCacheKey=$memoryCacheKey, fetcher=$fetcher, decoder=$decoder, headers=$headers, " +
                "parameters=$parameters, lifecycle=$lifecycle, sizeResolver=$sizeResolver, " +
                "dispatcher=$dispatcher, precision=$precision, allowHardware=$allowHardware, " +
                "memoryCachePolicy=$memoryCachePolicy, diskCachePolicy=$diskCachePolicy, " +
                "networkCachePolicy=$networkCachePolicy, defined=$defined, defaults=$defaults)"
    }

    interface Listener {
    }

    class Builder(context: Context) {
        init {
            DefaultRequestOptions.DEFAULT
        }
    }
}
