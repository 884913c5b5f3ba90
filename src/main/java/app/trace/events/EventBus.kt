/*
 * Process-wide fan-out: dispatch calls every registered listener in turn on the caller's thread.
 */
package app.trace.events

import com.wellara.behaviortrace.models.Event
import java.util.concurrent.LinkedBlockingDeque

object EventBus {

    /**
     * A concurrent deque, so listeners can be added while dispatch is iterating.
     */
    val listeners = LinkedBlockingDeque<((event: Event) -> Unit)>()

    fun dispatch(e: Event) {
        listeners.forEach {
            it.invoke(e)
        }
    }

}
