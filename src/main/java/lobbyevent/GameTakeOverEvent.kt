package lobbyevent

/**
 * Posted on RxBus to have the home screen's creator overlay take the user's room over from the
 * other client it is running on, the same action as confirming "move room here" on the overlay.
 */
class GameTakeOverEvent
