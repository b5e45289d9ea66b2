package app.lobby.event

/**
 * The room display was shown again (the room view came back, or the app came to the front with
 * the room open); room screens refresh what they draw.
 */
class EmptyEventF
