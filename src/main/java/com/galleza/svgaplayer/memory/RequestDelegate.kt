package com.galleza.svgaplayer.memory

import d.r.i_2
import d.r.j_2
import d.r.u

/**
 * Base for request delegates: dispose does nothing unless a subclass overrides it, and onDestroy
 * always routes to dispose.
 */
internal sealed class RequestDelegate : j_2 {
    open fun dispose() {}

    // Ensure all requests are cancelled when the lifecycle is destroyed.
    override fun onDestroy(owner: u) = dispose()

    override fun b(owner: u) = i_2.d(this, owner)

    override fun c(owner: u) = i_2.a(this, owner)

    override fun f(owner: u) = i_2.c(this, owner)

    override fun onStart(owner: u) = i_2.e(this, owner)

    override fun onStop(owner: u) = i_2.f(this, owner)
}
