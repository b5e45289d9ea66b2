package analytics

/**
 * The interface for delivering [AnalyticsEvent]s to a listener.
 */
interface EventSink {
    /**
     * Sets the [listener] callback for receiving events.
     */
    fun setListener(listener: (event: AnalyticsEvent) -> Unit)
}
