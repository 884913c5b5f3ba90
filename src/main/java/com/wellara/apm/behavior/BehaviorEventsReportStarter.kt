/*
 * Called with a batch from the event buffer; it writes the batch's events to the debug log, then
 * hands the batch to reporter.submitReport.
 */
package com.wellara.apm.behavior

import app.behavior.EventBuffer
import com.quavatro.ingkee.logger.IKLog

/**
 * Listener path: a full batch is logged, then handed off asynchronously.
 */
internal class BehaviorEventsReportStarter(private val reporter: BehaviorEventsReporter) : Function1<EventBuffer.Batch, Unit> {
    override fun invoke(batch: EventBuffer.Batch) {
        IKLog.d("APM_BEHAVIOR", "StartReport by listener: ${batch.events}")
        reporter.submitReport(batch)
    }

}
