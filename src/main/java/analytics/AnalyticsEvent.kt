/*
 * An event with a type name and optional event and user property maps.
 */
package analytics

data class AnalyticsEvent(
    val eventType: String,
    val eventProperties: Map<String, Any?>? = null,
    val userProperties: Map<String, Map<String, Any?>>? = null
)
