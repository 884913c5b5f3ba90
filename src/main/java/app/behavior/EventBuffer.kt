/*
 * Buffers behavior events in a deque, from which pages are copied out for reporting. A page leaves
 * the queue only when its Batch is committed. At most one batch is outstanding at a time, guarded
 * by the reporting flag. Once the queue reaches poolSize it is marked full and new events are
 * dropped. The full mark is cleared only by a commit that brings the size back under poolSize.
 * Released batches leave their events queued, so the next page starts with them again.
 */
package app.behavior

import com.wellara.behaviortrace.models.Event
import com.quavatro.ingkee.logger.IKLog
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Example: with poolSize 100, reportSize 20 and pageSize 50, the 20th queued event triggers a page
 * of 20 events. Further offers get no page until that batch is committed or released.
 */
class EventBuffer(
        val poolSize: Int,
        val reportSize: Int,
        val pageSize: Int
) {
    private val queue = LinkedBlockingDeque<Event>()
    private val full = AtomicBoolean(false)
    /**
     * This is true from the moment takePage hands out a batch until that batch's release or
     * commit.
     */
    private val reporting = AtomicBoolean(false)

    /**
     * When this is null, events still queue but offerEvent never takes a page.
     */
    var onReport: ((Batch) -> Unit)? = null

    /**
     * Offer an event, return false if dropped
     */
    fun offerEvent(event: Event): Boolean {
        if (full.get()) {
            IKLog.e("APM_BEHAVIOR", "Drop event: $event")
        } else {
            queue.add(event)
            val size = queue.size
            // Marking happens after the add, so the queue holds exactly poolSize events when the
            // drops begin.
            if (size >= poolSize) {
                full.set(true)
            }
            val cb = onReport
            // The size checked here is the count just after this add, not a fresh read of the
            // queue.
            if (cb != null && size >= reportSize) {
                takePage()?.let { batch ->
                    cb.invoke(batch)
                }
            }
            return true
        }
        return false
    }

    /**
     * Take a page of events.
     */
    fun takePage(): Batch? {
        // take copies the first pageSize events without removing them from the deque.
        val events = queue.take(pageSize)
        // An empty queue returns null without touching the flag. While another batch is
        // outstanding, the compare-and-set fails and null is returned.
        if (events.isNotEmpty() && reporting.compareAndSet(false, true)) {
            return Batch(events)
        }
        return null
    }

    /**
     * A page of events handed out for reporting.
     */
    inner class Batch(val events: List<Event>) {
        /**
         * Release the batch without removing its events.
         */
        fun release() {
            // This fails and only logs when the flag is already false, for example on a second
            // release or a release after commit.
            if (!reporting.compareAndSet(true, false)) {
                IKLog.e("APM_BEHAVIOR", "Wrong reporting type")
            }
        }

        /**
         * Commit the batch, that is, remove its events from the queue.
         */
        fun commit() {
            if (!reporting.compareAndSet(true, false)) {
                IKLog.e("APM_BEHAVIOR", "Wrong reporting type")
            } else {
                // removeAll matches by equality, so any queued event equal to one in the page is
                // removed as well.
                queue.removeAll(events)
                if (queue.size < poolSize) {
                    full.set(false)
                }
            }
        }
    }
}
