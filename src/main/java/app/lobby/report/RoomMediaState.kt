package app.lobby.report

/**
 * A fresh media-reporting state for the room; the room manager makes one when it starts and
 * again each time it resets for a new room. It holds nothing yet.
 */
class RoomMediaState
