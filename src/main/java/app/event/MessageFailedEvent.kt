package app.event

/**
 * A room chat message with [messageId] could not be sent.
 */
class MessageFailedEvent(val messageId: String)
