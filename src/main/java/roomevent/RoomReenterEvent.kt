package roomevent

/**
 * Asks the call manager to enter the room of the pending call push, if it is still fresh.
 */
class RoomReenterEvent
