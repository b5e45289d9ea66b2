/*
 * Maps remote video state changes from the RTC engine onto the controller's remote video actions,
 * only for users it sees as broadcasting with camera. A stop caused by the remote user muting
 * pauses the view, except for Web clients, whose view is stopped. A stop caused by going offline
 * stops the view, and so does a failure. Starting starts the view, decoding starts and resumes it,
 * and frozen is only logged. Other states and stop reasons do nothing.
 */
package com.maverick.videochat.controller

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import io.agora.rtc.Constants
import io.reactivex.functions.Consumer
import app.rtc.event.RemoteVideoStateChanged
import videochat.seat.isBroadcastingWithCamera2

class RemoteVideoChatStateConsumer(private val controller: VideoChatUiController) : Consumer<RemoteVideoStateChanged> {
    override fun accept(remoteVideoStateChanged: RemoteVideoStateChanged) {
        // runCatching catches any exception thrown by the lookups or controller calls, so a
        // failure while handling one event never propagates out of accept.
        runCatching {
            val uid = remoteVideoStateChanged.uid
            val state = remoteVideoStateChanged.state
            val reason = remoteVideoStateChanged.reason
            val isBroadcasting = controller.isBroadcastingWithCamera2(uid)
            if(!isBroadcasting){
                // Because runCatching is inline, this returns from accept itself.
                return
            }
            when (state) {
                Constants.REMOTE_VIDEO_STATE_STOPPED -> {
                    when (reason) {
                        Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED -> {
                            LogUtil.debugWithTag("rtc-video", "onRemoteVideoChatStateChanged MUTED remote $uid")
                            if(RoomModule.getService().getClientOSTypeByRtcUid(uid) == Seat.ClientOS.Web.toString()){
                                LogUtil.debugWithTag("rtc-video", "stopRemoteVideoChat for web user $uid")
                                controller.stopRemoteVideoChat(uid)
                            }else{
                                controller.pauseRemoteVideoChat(uid)
                            }

                        }
                        Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE -> {
                            LogUtil.debugWithTag("rtc-video", "onRemoteVideoChatStateChanged OFFLINE $uid")
                            controller.stopRemoteVideoChat(uid)
                        }
                    }
                }
                Constants.REMOTE_VIDEO_STATE_STARTING -> {
                    LogUtil.debugWithTag("rtc-video", "onRemoteVideoChatStateChanged STARTING $uid")
                    controller.startRemoteVideoChat(uid)
                }
                Constants.REMOTE_VIDEO_STATE_DECODING -> {
                    LogUtil.debugWithTag("rtc-video", "onRemoteVideoChatStateChanged DECODING $uid")
                    // Start is called before resume, so a view that missed the starting state is
                    // still set up before it is resumed.
                    controller.startRemoteVideoChat(uid)
                    controller.resumeRemoteVideoChat(uid)
                }
                Constants.REMOTE_VIDEO_STATE_FROZEN -> {
                    LogUtil.debugWithTag("rtc-video", "onRemoteVideoChatStateChanged FROZEN $uid reason $reason")
                }
                Constants.REMOTE_VIDEO_STATE_FAILED -> {
                    LogUtil.debugWithTag("rtc-video", "onRemoteVideoChatStateChanged FAILED $uid reason: $reason")
                    controller.stopRemoteVideoChat(uid)
                }
            }
            state
        }.getOrDefault(-1)
    }
}
