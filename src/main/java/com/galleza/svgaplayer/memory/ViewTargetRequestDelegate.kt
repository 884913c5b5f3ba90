package com.galleza.svgaplayer.memory

import com.galleza.svgaplayer.SvgaLoader
import com.galleza.svgaplayer.request.SVGARequest
import d.r.t
import j.a.u1
import svga.engine.core.memory.TargetDelegate
import svga.engine.core.util.Utils

internal class ViewTargetRequestDelegate protected constructor() : RequestDelegate() {
    lateinit var loader: SvgaLoader
    lateinit var request: SVGARequest
    lateinit var target: TargetDelegate
    lateinit var job: u1

    /**
     * Clears the target and resets its metadata before request.lifecycle.c runs, first for a t
     * target, then for this delegate.
     */
    override fun dispose() {
        u1.a_2.a(job, null, 1, null)
        target.clear()
        Utils.setMetadata(target,null)
        if (request.target is t) {
            request.lifecycle.c(request.target as t)
        }
        request.lifecycle.c(this)
    }

    /**
     * Reloads the same request through loader; both lateinits must be set.
     */
    fun restart() {
        loader.load(request)
    }


}
