/*
 * Receives each behavior event and keeps only those the plugin's scene filter allows. For those it
 * writes a readable summary and a raw debug line, then offers the event to the plugin's pool.
 */
package com.wellara.apm.behavior

import app.behavior.BehaviorPlugin
import app.behavior.isAllowed
import com.wellara.apm.IKApm
import com.wellara.behaviortrace.models.Event
import com.quavatro.ingkee.logger.IKLog

internal class BehaviorEventListener(private val plugin: BehaviorPlugin) : Function1<Event, Unit> {
    override fun invoke(event: Event) {
        // Events the filter rejects for the plugin's current scene names are dropped before they
        // are logged or buffered.
        if (isAllowed(event, plugin.sceneNames.get()).not()) {
            return
        }
        // The summary's type label is the event's runtime class simple name, for example
        // ClickEvent.
        IKApm.logger.info(
            "用户行为事件 " + "页面名 -> " + event.sceneName + ", 父页面名 -> " + event.parentSceneName + "， " +
                    "类型 -> " + event::class.java.simpleName
        )
        IKLog.d("APM_BEHAVIOR", "New Behavior Event: $event")
        plugin.behaviorEventsPool.offerEvent(event)
    }
}
