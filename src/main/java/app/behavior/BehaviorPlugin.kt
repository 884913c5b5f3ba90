package app.behavior

import app.trace.events.EventBus
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.behavior.BehaviorEventsReporterStart1
import com.wellara.apm.behavior.BehaviorTracePluginBehaviorEventListener1
import com.wellara.apm.behavior.BehaviorTracePluginBehaviorEventsPool2
import com.wellara.apm.behavior.BehaviorTracePluginBehaviorReporter2
import com.wellara.behaviortrace.BehaviorTrace
import java.util.concurrent.atomic.AtomicReference

/**
 * 用户行为追踪插件：行为事件经过滤后进缓冲池，攒够一页或定时上报
 */
class BehaviorPlugin : Plugin() {

    val behaviorEventsPool: EventBuffer by lazy(BehaviorTracePluginBehaviorEventsPool2)
    val sceneNames = AtomicReference<List<String>?>()

    private val reporter by lazy(BehaviorTracePluginBehaviorReporter2(this))
    private val listener = BehaviorTracePluginBehaviorEventListener1(this)

    override fun onConfigResult(result: ConfigResult?) {
        super.onConfigResult(result)
        sceneNames.set(result?.apm?.behaviorScenes?.map { it.sceneName })
        start()
    }

    override fun start(): Boolean {
        if (!super.start()) return false
        BehaviorTrace.configure(application)
        behaviorEventsPool.onReport = BehaviorEventsReporterStart1(reporter)
        EventBus.listeners.add(listener)
        reporter.scheduleTask.start()
        return true
    }

    override fun stop(): Boolean {
        if (!super.stop()) return false
        EventBus.listeners.remove(listener)
        behaviorEventsPool.onReport = null
        reporter.scheduleTask.stop()
        return true
    }
}
