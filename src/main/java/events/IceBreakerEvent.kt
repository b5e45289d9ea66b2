package events

/**
 * Posted on RxBus after the user's ice-breaker question was saved; carries the new question.
 */
data class IceBreakerEvent(val question: String)
