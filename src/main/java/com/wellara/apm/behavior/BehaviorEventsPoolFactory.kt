/*
 * Creation of the behavior event buffer, wrapped as a no-argument Kotlin function object.
 */
package com.wellara.apm.behavior

import app.behavior.EventBuffer

internal object BehaviorEventsPoolFactory : Function0<EventBuffer> {
    override fun invoke(): EventBuffer {
        // Builds the buffer with fixed limits. Each call returns a new instance.
        return EventBuffer(500, 20, 50)
    }

}
