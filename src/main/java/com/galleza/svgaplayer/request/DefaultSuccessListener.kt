/*
 * No-op success callback that takes a request and its RequestResult.Metadata and discards both.
 */
package com.galleza.svgaplayer.request

import svga.engine.core.request.RequestResult

internal object DefaultSuccessListener : (SVGARequest, RequestResult.Metadata) -> Unit {

    override fun invoke(request: SVGARequest, result: RequestResult.Metadata) { }
}
