/*
 * No-op cancel callback that accepts an SVGARequest and ignores it.
 */
package com.galleza.svgaplayer.request

internal object DefaultCancelListener : (SVGARequest) -> Unit {

    override fun invoke(request: SVGARequest) {
    }
}
