/*
 * Every submitted task runs on the shared cached IO pool. The base run does nothing, so a task
 * that does not override it is a no-op.
 */
package app.task

import com.infra.core.base.app.thread.ThreadPools

/**
 * A piece of work run off the main thread through [submit]; subclasses override [run].
 */
open class AppTask : Runnable {

    override fun run() {}

    companion object {
        @JvmStatic
        fun submit(task: AppTask) {
            ThreadPools.IO_THREAD_POOL.get().execute(task)
        }
    }
}
