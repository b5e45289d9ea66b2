package app.event

/**
 * Asks the room manager to join the current room again.
 */
class RoomRejoinEvent
