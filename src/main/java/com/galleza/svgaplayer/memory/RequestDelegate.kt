package com.galleza.svgaplayer.memory

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Base for request delegates: dispose does nothing unless a subclass overrides it, and onDestroy
 * always routes to dispose.
 */
internal sealed class RequestDelegate : DefaultLifecycleObserver {
    open fun dispose() {}

    // Ensure all requests are cancelled when the lifecycle is destroyed.
    override fun onDestroy(owner: LifecycleOwner) = dispose()
}
