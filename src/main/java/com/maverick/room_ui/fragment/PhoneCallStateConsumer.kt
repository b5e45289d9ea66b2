/*
 * Mutes or unmutes room audio through the RTC engine as phone call state events arrive.
 */
package com.maverick.room_ui.fragment

import com.maverick.agora.AgoraRtcService
import com.maverick.base.util.LogUtil
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import io.reactivex.functions.Consumer
import com.maverick.base.event.PhoneCallStateEvent

class PhoneCallStateConsumer(private val fragment: RoomFragment)  : Consumer<PhoneCallStateEvent> {

    override fun accept(event: PhoneCallStateEvent) {
        with(fragment) {
            val impl = viewActionManager
            // The values follow the logged call states. 0 (idle) unmutes all remote audio. 1
            // (ringing) calls setMuteState(true, false) on the room manager and mutes all remote
            // audio. 2 (off-hook) only logs, so audio stays muted through a call until idle
            // arrives. Any other value is ignored, and a null engine skips the audio step.
            when (event.state) {
                0 -> {
                    LogUtil.log(RoomViewActionManagerImpl.TAG, "onPhoneCallStateEvent CALL_STATE_IDLE")
                    AgoraRtcService.rtcEngine?.muteAllRemoteAudioStreams(false)
                }
                1 -> {
                    LogUtil.log(RoomViewActionManagerImpl.TAG, "onPhoneCallStateEvent CALL_STATE_RINGING")
                    impl.roomManager.setMuteState(true, false)
                    AgoraRtcService.rtcEngine?.muteAllRemoteAudioStreams(true)
                }
                2 -> {
                    LogUtil.log(RoomViewActionManagerImpl.TAG, "onPhoneCallStateEvent CALL_STATE_OFFHOOK")
                }
                else -> {}
            }
        }
    }

}
