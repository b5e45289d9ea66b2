/*
 * Suspending block that waits one second and then starts the remote video view for the given
 * rtcUid. It resumes that view unless the room service reports the stream's video as muted, and
 * logs the seat's nickname and state at each step.
 */
package com.maverick.videochat.controller

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VideoChatUiControllerStartMissedRemoteVideoChatClosure(
    private val seat: Seat,
    private val controller: VideoChatUiController,
    private val rtcUid: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        LogUtil.debugWithTag("rtc-video", "seat ${seat.nickname} videoChatState: " +"${seat.videoChatState} startRemoteVideoChat")
        // toInt keeps only the low 32 bits of the Long rtcUid.
        controller.startRemoteVideoChat(rtcUid.toInt())
        if (!( RoomModule.getService().getVideoMuteState(rtcUid))) {
            LogUtil.debugWithTag("rtc-video", "seat ${seat.nickname} videoChatState: " +
                    "${seat.videoChatState} resumeRemoteVideoChat")
            controller.resumeRemoteVideoChat(rtcUid.toInt())
        }
    }
}
