/*
 * Turns remote mute and unmute events into pause and resume of that user's remote video view. It
 * acts only for users the controller sees as broadcasting with camera who have a seat found by
 * rtcUid. Other events are dropped without logging.
 */
package com.maverick.videochat.controller

import io.reactivex.functions.Consumer
import rtcevent.UserMuteVideoEvent
import com.maverick.base.component.LogHelper
import videochat.seat.isBroadcastingWithCamera2
import videochat.seat.findSeatByRtcUid

class UserMuteVideoConsumer(private val videoChatController: VideoChatUiController) : Consumer<UserMuteVideoEvent>{
    override fun accept(it: UserMuteVideoEvent) {
        if(videoChatController.isBroadcastingWithCamera2(it.rtcUid)){
            val seat = videoChatController.findSeatByRtcUid(it.rtcUid)
            if(null != seat){
                LogHelper.logDebug(it.rtcUid, "onUserMuteVideo muted: " + it.muted + " ", "rtc-video")
                if(it.muted){
                    videoChatController.pauseRemoteVideoChat(it.rtcUid)
                }else{
                    videoChatController.resumeRemoteVideoChat(it.rtcUid)
                }

            }
        }
    }
}
