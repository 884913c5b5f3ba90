/*
 * Supplies a plain OkHttp call factory whose only customization is the SVGA disk cache resolved
 * from the builder's application context.
 */
package com.galleza.svgaplayer

import com.galleza.svgaplayer.support.SvgaUtils

import okhttp3.Call
import okhttp3.OkHttpClient

internal class DefaultCallFactoryProvider(
    private val loaderBuilder: SvgaLoader.Builder
) : () -> Call.Factory {

    override fun invoke(): Call.Factory {
        val cache = SvgaUtils.diskCache(loaderBuilder.context)
        return OkHttpClient.Builder().cache(cache).build()
    }
}
