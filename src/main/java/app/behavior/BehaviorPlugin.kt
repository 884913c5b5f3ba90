/*
 * Drives behavior tracing from the server config, storing the configured scene names and then
 * starting. start() configures BehaviorTrace with the application and wires the event pool's
 * onReport to the reporter. It then registers the listener on EventBus and starts the reporter's
 * scheduled task. stop() undoes the last three of these steps. Each method returns false and does
 * nothing further when the base Plugin refuses the transition.
 */
package app.behavior

import app.trace.events.EventBus
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.behavior.BehaviorEventsReportStarter
import com.wellara.apm.behavior.BehaviorEventListener
import com.wellara.apm.behavior.BehaviorEventsPoolFactory
import com.wellara.apm.behavior.BehaviorReporterFactory
import com.wellara.behaviortrace.BehaviorTrace
import java.util.concurrent.atomic.AtomicReference

/**
 * 用户行为追踪插件：行为事件经过滤后进缓冲池，攒够一页或定时上报
 */
class BehaviorPlugin : Plugin() {

    /**
     * Created once on first access by BehaviorEventsPoolFactory; onReport on it is set only while
     * the plugin is started.
     */
    val behaviorEventsPool: EventBuffer by lazy(BehaviorEventsPoolFactory)
    /**
     * Replaced as a whole on each config result. It is null when the result, its apm section or
     * its scene list is absent.
     */
    val sceneNames = AtomicReference<List<String>?>()

    private val reporter by lazy(BehaviorReporterFactory(this))
    private val listener = BehaviorEventListener(this)

    override fun onConfigResult(result: ConfigResult?) {
        super.onConfigResult(result)
        // The scene names must be stored before start() so they are in place when events begin
        // flowing through the listener.
        sceneNames.set(result?.apm?.behaviorScenes?.map { it.sceneName })
        start()
    }

    override fun start(): Boolean {
        if (!super.start()) return false
        BehaviorTrace.configure(application)
        // This lets the pool hand full pages to the reporter as soon as enough events arrive,
        // alongside the scheduled task's timed reports.
        behaviorEventsPool.onReport = BehaviorEventsReportStarter(reporter)
        EventBus.listeners.add(listener)
        reporter.scheduleTask.start()
        return true
    }

    override fun stop(): Boolean {
        if (!super.stop()) return false
        EventBus.listeners.remove(listener)
        // Clearing the callback makes offerEvent keep queuing events without triggering any
        // report.
        behaviorEventsPool.onReport = null
        reporter.scheduleTask.stop()
        return true
    }
}
