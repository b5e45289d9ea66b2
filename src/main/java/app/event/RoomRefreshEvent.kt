package app.event

/**
 * Asks the room screens to reload their state. [source] is what changed (a room id, a user, a
 * call or the player), kept for logging only.
 */
class RoomRefreshEvent(val source: Any?)
