package com.galleza.svgaplayer.memory

import com.galleza.svgaplayer.SvgaLoader
import com.galleza.svgaplayer.request.SVGARequest
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.Job
import svga.engine.core.memory.TargetDelegate
import svga.engine.core.util.Utils

internal class ViewTargetRequestDelegate protected constructor() : RequestDelegate() {
    lateinit var loader: SvgaLoader
    lateinit var request: SVGARequest
    lateinit var target: TargetDelegate
    lateinit var job: Job

    /**
     * Clears the target and resets its metadata before the lifecycle observers are removed, first
     * the target's, then this delegate.
     */
    override fun dispose() {
        job.cancel()
        target.clear()
        Utils.setMetadata(target,null)
        if (request.target is LifecycleObserver) {
            request.lifecycle.removeObserver(request.target as LifecycleObserver)
        }
        request.lifecycle.removeObserver(this)
    }

    /**
     * Reloads the same request through loader; both lateinits must be set.
     */
    fun restart() {
        loader.load(request)
    }


}
