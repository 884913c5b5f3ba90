/*
 * Holds process-wide tracing state: configure stores the Application and registers one
 * LifecycleTracker for its activity callbacks, and getViewIdName reads that Application's
 * resources to turn view ids into "R.id.<name>". Before configure runs, getViewIdName returns null
 * and isConfigured is false. sessionId is read once from wall-clock millis when the object
 * initializes.
 */
package com.wellara.behaviortrace

import android.app.Application
import android.view.View
import app.trace.lifecycle.LifecycleTracker
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

object BehaviorTrace {
    val listenerRef: AtomicReference<LifecycleTracker> = AtomicReference<LifecycleTracker>()
    internal val backgroundExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    val applicationRef: AtomicReference<Application?> = AtomicReference<Application?>(null)

    /**
     * 本次进程的会话id
     */
    val sessionId: Long = System.currentTimeMillis()

    /**
     * 开始追踪 application 的页面、Fragment、弹窗、浮层与点击
     */
    fun configure(application: Application) {
        // Passing the same Application again returns here, so its callbacks are not registered
        // twice.
        if (applicationRef.getAndSet(application) === application) return
        // An existing tracker is reused rather than replaced.
        val tracker = listenerRef.get() ?: LifecycleTracker().also { listenerRef.set(it) }
        application.registerActivityLifecycleCallbacks(tracker)
    }

    /**
     * Resolves a view id to its "R.id.<name>" form, or null when it cannot be resolved.
     */
    fun getViewIdName(id: Int): String? = applicationRef.get()?.let { ctx ->
        if (id != View.NO_ID) {
            try {
                "R.id." + ctx.resources.getResourceEntryName(id)
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
    }

    val isConfigured: Boolean
        get() = listenerRef.get() != null
}
