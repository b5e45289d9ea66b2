/*
 * When a channel is joined, this calls the RTC delegate's setMuteState(true, false) if the speaker
 * seat count reaches a threshold.
 */
package com.maverick.room_ui.delegate

import com.maverick.room_ui.fragment.RoomFragment
import kotlinx.coroutines.CoroutineScope

internal class RoomEventDelegateToggleLocalAudioAndVideoOnJoinChannelClosure1x1(
    private val fragment: RoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isSpeakerSelf = fragment.roomManager.isSpeakerSelf
        val speakerSeatsCount = fragment.roomManager.speakerSeats.count()
        // The threshold is one seat higher when the local user is a speaker
        val muteCount = if (isSpeakerSelf) 8 else 7
        // Below the threshold nothing is called, so any existing mute state is left unchanged.
        if (speakerSeatsCount >= muteCount) {
            fragment.roomManager.rtcDelegate.setMuteState(true, false)
        }
    }
}
