package app.event

/**
 * Asks the home screens to put the user into a newbie room.
 */
class NewbieRoomEvent
