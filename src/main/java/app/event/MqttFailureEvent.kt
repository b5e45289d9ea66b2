package app.event

/**
 * The room the user is in was closed; room listeners leave it.
 */
class MqttFailureEvent
