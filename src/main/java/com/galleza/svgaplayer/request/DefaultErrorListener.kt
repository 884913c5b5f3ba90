/*
 * No-op error callback that ignores both the SVGARequest and its Throwable.
 */
package com.galleza.svgaplayer.request

internal object DefaultErrorListener : (SVGARequest, Throwable) -> Unit {

    override fun invoke(request: SVGARequest, throwable: Throwable) { }
}
