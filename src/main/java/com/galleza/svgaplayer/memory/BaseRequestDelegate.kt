/*
 * Cancels its assigned coroutine Job on dispose, including lifecycle destroy.
 */
package com.galleza.svgaplayer.memory

import kotlinx.coroutines.Job

internal class BaseRequestDelegate protected constructor() : RequestDelegate() {
    lateinit var job: Job

    override fun dispose() {
        job.cancel()
    }

}
