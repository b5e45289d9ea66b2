package app.event

/**
 * Base of the events that come from an MQTT topic: [timestamp] is the server time of the message
 * and [topic] the channel it arrived on. The room keeps these to tell a stale snapshot from a
 * newer one.
 */
open class TopicEvent(val timestamp: Long, val topic: String)
