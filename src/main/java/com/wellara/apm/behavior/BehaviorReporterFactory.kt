/*
 * Creates the reporter on demand as a no-argument function, bound to the plugin given at
 * construction.
 */
package com.wellara.apm.behavior

import app.behavior.BehaviorPlugin

internal class BehaviorReporterFactory(private val plugin: BehaviorPlugin) : Function0<BehaviorEventsReporter> {
    override fun invoke(): BehaviorEventsReporter {
        // The reporter drains the same buffer that the plugin's event listener fills.
        return BehaviorEventsReporter(plugin.behaviorEventsPool)
    }
}
