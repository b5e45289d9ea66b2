package analytics

class Analytics private constructor() {
    /**
     * The identity store that holds information about this instance.
     */
    val identityStore: IdentityStore

    /**
     * The sink that delivers [AnalyticsEvent]s to its listener.
     */
    val eventSink: EventSink

    /**
     * Each instance builds its own identity store and event sink. Instances share neither.
     */
    init {
        identityStore = IdentityStoreImpl()
        eventSink = BufferedEventSink()
    }

    companion object {

        /**
         * Lock object.
         */
        private val lock = Object()

        /**
         * Analytics instances, keyed by string.
         */
        private val instances = LinkedHashMap<String, Analytics>()


    }
}
