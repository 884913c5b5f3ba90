/*
 * Stateless function object that forwards each event it receives to EventBus.dispatch.
 */
package com.wellara.behaviortrace.traces.fragment

import app.trace.events.EventBus
import com.wellara.behaviortrace.models.Event

object EventDispatchAction : (Event) -> Unit {
    override fun invoke(it: Event) = EventBus.dispatch(it)
}
