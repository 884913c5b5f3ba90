/*
 * Declares the loader contract: load takes one request and returns a Disposable. Creating the
 * Builder initializes SvgaUtils with the application context as a side effect.
 */
package com.galleza.svgaplayer

import android.content.Context

import com.galleza.svgaplayer.core.DefaultRequestOptions
import com.galleza.svgaplayer.core.Disposable
import com.galleza.svgaplayer.request.SVGARequest
import com.galleza.svgaplayer.support.SvgaUtils

interface SvgaLoader {

    fun load(request: SVGARequest): Disposable

    /**
     * Create a new [SvgaLoader].
     */
    class Builder(context: Context) {

        /**
         * Keeping the application context rather than the caller's avoids holding a shorter-lived
         * context such as an Activity.
         */
        internal val context: Context = context.applicationContext

        init {
            val defaults = DefaultRequestOptions.DEFAULT
            SvgaUtils.init(this.context)
        }
    }
}
