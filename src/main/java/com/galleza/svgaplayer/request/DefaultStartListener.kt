/*
 * Start callback that receives an SVGARequest and has no effect.
 */
package com.galleza.svgaplayer.request

internal object DefaultStartListener : (SVGARequest) -> Unit {// No impl.
    override fun invoke(request: SVGARequest) { }
}
