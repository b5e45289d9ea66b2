package com.maverick.videochat.controller

import io.reactivex.functions.Consumer as e_2
import rtcevent.UserMuteVideoEvent
import rtclog.LogHelper
import videochat.seat.VideoChatSeats

/**
 * For broadcasting seats with a known seat, a mute pauses the remote stream and an unmute resumes
 * it, so nothing is torn down.
 */
class UserMuteVideoConsumer(private val videoChatController: VideoChatUiController) : e_2<UserMuteVideoEvent>{
    override fun accept(it: UserMuteVideoEvent) {
        if(VideoChatSeats.isBroadcastingWithCamera2(videoChatController,it.rtcUid)){
            val seat = VideoChatSeats.findSeatByRtcUid(videoChatController, it.rtcUid)
            if(null != seat){
                LogHelper.logDebug(StringBuilder("onUserMuteVideo muted: ").append(it.muted).append(' '), it.rtcUid, "rtc-video")
                if(it.muted){
                    videoChatController.pauseRemoteVideoChat(it.rtcUid)
                }else{
                    videoChatController.resumeRemoteVideoChat(it.rtcUid)
                }

            }
        }
    }
}
