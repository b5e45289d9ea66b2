/*
 * Reacts when a remote user turns local video capture on or off. It acts only for users the
 * controller sees as broadcasting with camera who also have a seat found by rtcUid. Turning
 * capture on starts the remote view unless the client OS is Web. If the RTC room manager still
 * reports that stream muted, the view is then paused at once. Turning capture off stops the view.
 */
package com.maverick.videochat.controller

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import io.reactivex.functions.Consumer
import rtcevent.UserEnableLocalVideoEvent
import com.maverick.base.component.LogHelper
import videochat.seat.isBroadcastingWithCamera2
import videochat.seat.findSeatByRtcUid

class LocalUserEnableVideoConsumer(private val videoChatController: VideoChatUiController) : Consumer<UserEnableLocalVideoEvent>{
    override fun accept(it: UserEnableLocalVideoEvent) {
        if(videoChatController.isBroadcastingWithCamera2(it.rtcUid)){
            val seat = videoChatController.findSeatByRtcUid(it.rtcUid)
            if(null != seat){
                LogHelper.logDebug(it.rtcUid, "onUserEnableLocalVideo enabled: " + it.enabled + " ", "rtc-video")
                if(it.enabled){
                    val clientOs = RoomModule.getService().getClientOSTypeByRtcUid(it.rtcUid)
                    if(clientOs == Seat.ClientOS.Web.toString()){
                        LogUtil.debugWithTag("rtc-video","onUserEnableLocalVideo from web, do nothing")
                    }else{
                        videoChatController.startRemoteVideoChat(it.rtcUid)
                        // Starting and then pausing keeps the view set up but hidden when a user
                        // enables capture while their stream is still muted.
                        if(videoChatController.rtcRoomManager.getVideoMuteState(it.rtcUid.toLong())){
                            videoChatController.pauseRemoteVideoChat(it.rtcUid)
                        }
                    }

                }else{
                    videoChatController.stopRemoteVideoChat(it.rtcUid)
                }
            }
        }
    }
}
