package com.maverick.videochat.controller

import io.reactivex.functions.Consumer as e_2
import rtcevent.UserEnableVideoEvent
import rtclog.LogHelper
import videochat.seat.VideoChatSeats

/**
 * Reacts only to disabling video; enabling is left to state-change events. Uids without a seat are
 * ignored.
 */
class RemoteUserEnableVideoConsumer(private val videoChatController: VideoChatUiController): e_2<UserEnableVideoEvent> {
    override fun accept(it: UserEnableVideoEvent) {
        val seat = VideoChatSeats.findSeatByRtcUid(videoChatController, it.rtcUid)
        if(null != seat){
            LogHelper.logDebug(StringBuilder("onUserEnableVideo enabled: ").append(it.enabled).append(' '), it.rtcUid,"rtc-video")
            if(!it.enabled){
                videoChatController.stopRemoteVideoChat(it.rtcUid)
            }
        }
    }
}
