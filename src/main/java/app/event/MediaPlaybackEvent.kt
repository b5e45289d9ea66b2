package app.event

/**
 * Room media playback sync, as the room manager listens for it: the same event as RoomMediaSync.
 */
typealias MediaPlaybackEvent = RoomMediaSync
