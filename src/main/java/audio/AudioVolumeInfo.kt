package audio

/**
 * The volume reported for one speaker in the room: the speaker's real-time channel uid and the
 * level, normalised to 0..1 (levels above 0.125 count as speaking).
 */
data class AudioVolumeInfo(val uid: Long, val volume: Float)
