package app.room.mode

/**
 * Modes are plain ints; values outside 0 to 3 match none of the checks.
 */
object RoomModeUtils {
    /**
     * The common room user mode.
     */
    const val DEFAULT_MODE = 0

    /**
     * The mode for the room host
     */
    const val HOST_MODE = 1

    /**
     * The mode for the audience
     */
    const val AUDIENCE_MODE = 2

    /**
     * The mode for the speaker
     */
    const val SPEAKER_MODE = 3
    // ################	check methods ##############################################

    fun isHostOrSpeaker(mode: Int): Boolean {
        // A speaker counts both here and in isAudienceOrSpeaker; DEFAULT_MODE matches neither.
        return mode == HOST_MODE || mode == SPEAKER_MODE
    }

    fun isAudienceOrSpeaker(mode: Int): Boolean {
        return mode == AUDIENCE_MODE || mode == SPEAKER_MODE
    }

    fun isSpeakerMode(mode: Int): Boolean {
        return mode == SPEAKER_MODE
    }
}
