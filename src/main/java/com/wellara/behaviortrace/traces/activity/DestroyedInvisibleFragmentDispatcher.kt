/*
 * Forwards each event it receives, unchanged, to the shared event bus.
 */
package com.wellara.behaviortrace.traces.activity

import app.trace.events.EventBus
import com.wellara.behaviortrace.models.Event

object DestroyedInvisibleFragmentDispatcher : (Event) -> Unit {
    override fun invoke(it: Event) {
        EventBus.dispatch(it)
    }
}
