package com.galleza.svgaplayer.memory

import j.a.u1

internal class BaseRequestDelegate protected constructor() : RequestDelegate() {
    lateinit var job: u1

    /**
     * Requires job to be assigned first; reading an unset lateinit job throws here.
     */
    override fun dispose() {
        u1.a_2.a(job, null, 1, null)
    }

}
