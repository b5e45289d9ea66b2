/*
 * Buffers up to 512 events and, when a listener is set, drains the queued events and hands them to
 * it.
 */
package analytics

import java.util.concurrent.ArrayBlockingQueue

class BufferedEventSink : EventSink {
    private val lock = Any()

    private val queue = ArrayBlockingQueue<AnalyticsEvent>(512)
    private var listener: ((event: AnalyticsEvent) -> Unit)? = null

    override fun setListener(listener: (event: AnalyticsEvent) -> Unit) {
        val buffer = ArrayList<AnalyticsEvent>()

        synchronized(lock) {
            this.listener = listener
            queue.drainTo(buffer)
        }

        // Delivers the drained events after leaving the lock, so the listener runs without holding
        // it.
        buffer.forEach(listener)
    }
}
