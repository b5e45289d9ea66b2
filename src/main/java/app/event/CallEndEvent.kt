package app.event

/**
 * An in-app call ended; [answered] is true when it had been picked up, false when declined.
 */
class CallEndEvent(val answered: Boolean)
