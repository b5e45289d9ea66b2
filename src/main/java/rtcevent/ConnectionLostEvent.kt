package rtcevent

/**
 * The RTC engine lost its connection to the channel and could not reconnect within its timeout.
 */
class ConnectionLostEvent
