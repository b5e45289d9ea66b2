package com.maverick.common.room.manager

import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState

/**
 * Room voice and audio state management interface.
 *
 * This interface handles voice-related operations including
 * mute states, speaking indicators, and video state tracking.
 */
interface RoomVoiceActions {

    // --- Voice State Queries ---

    /**
     * Returns the voice state of the specified user.
     *
     * @param userId The unique identifier of the user.
     * @return The [VoiceState] of the user's current seat, or null if not on a seat.
     */
    fun getVoiceState(userId: Long): VoiceState?

    /**
     * Returns the video mute state of the specified user.
     *
     * @param userId The unique identifier of the user.
     * @return true if video is muted, false otherwise.
     */
    fun getVideoMuteState(userId: Long): Boolean

    /**
     * Checks whether the specified user's microphone is muted.
     *
     * @param userId The unique identifier of the user.
     * @return true if microphone is muted, false otherwise.
     */
    fun isSeatMuted(userId: Long): Boolean

    /**
     * Checks whether the microphone of the user with the given app user ID is muted.
     *
     * @param userId The user's ID (not the RTC uid).
     * @return true if muted; false when muted is not known for the user.
     */
    fun isUserMuted(userId: String): Boolean

    /**
     * Retrieves the [Seat] occupied by the specified user ID.
     *
     * @param userId The unique identifier of the user.
     * @return The [Seat] instance the user is using, or null if the user is not on stage.
     */
    fun getSeatByUserId(userId: Long): Seat?

    // --- Voice State Mutations ---

    /**
     * Updates the mute state of the current user's microphone and video.
     *
     * @param micMute true to mute microphone, false to unmute.
     * @param isMuteVideo true to mute video, false to unmute. Defaults to true.
     */
    fun setMuteState(micMute: Boolean, isMuteVideo: Boolean = true)

    // --- Speaking Indicators ---

    /**
     * Sets the speaking state of the specified seat.
     *
     * @param serial The index of the seat.
     * @param isTaking true if the seat is currently speaking, false otherwise.
     */
    fun setSeatSpeaking(serial: Int, isTaking: Boolean = false)
}
