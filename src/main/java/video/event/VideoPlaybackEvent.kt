package video.event

/**
 * Room video playback changed for the room [roomId]; the room's info is read again on it.
 */
class VideoPlaybackEvent(val roomId: String)
