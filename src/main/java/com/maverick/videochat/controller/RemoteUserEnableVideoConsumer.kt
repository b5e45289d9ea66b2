/*
 * Stops the remote video view when a seated remote user disables video. Enabling is only logged,
 * and events for users with no seat found by rtcUid are ignored.
 */
package com.maverick.videochat.controller

import io.reactivex.functions.Consumer
import rtcevent.UserEnableVideoEvent
import com.maverick.base.component.LogHelper
import videochat.seat.findSeatByRtcUid

class RemoteUserEnableVideoConsumer(private val videoChatController: VideoChatUiController): Consumer<UserEnableVideoEvent> {
    override fun accept(it: UserEnableVideoEvent) {
        val seat = videoChatController.findSeatByRtcUid(it.rtcUid)
        if(null != seat){
            LogHelper.logDebug(it.rtcUid, "onUserEnableVideo enabled: " + it.enabled + " ", "rtc-video")
            if(!it.enabled){
                videoChatController.stopRemoteVideoChat(it.rtcUid)
            }
        }
    }
}
