/*
 * Runs periodic local video upkeep on heartbeat ticks while the current user's seat is Resumed. On
 * each positive multiple of 5000, it unmutes the local stream when the app is in the foreground.
 * On that same tick, it closes local video when the seat count is zero and public video is off. On
 * each positive multiple of 4000, it retunes the encoder frame rate to the number of speakers in
 * video chat. A tick such as 20000 runs both blocks.
 */
package com.maverick.videochat.controller

import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.component.LogHelper
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.functions.Consumer

class VideoEncoderTickConsumer(private val videoChatController: VideoChatUiController) : Consumer<HeartBeatEvent>{
    override fun accept(heartBeatEvent: HeartBeatEvent) {
        // Tick 0 is excluded, because 0 is a multiple of every number.
        if (heartBeatEvent.tick % 5000 == 0 && heartBeatEvent.tick > 0) {
            val mySeat = videoChatController.roomBasicActions.mySeat
            if (null != mySeat) {
                if(Seat.VideoChatState.Resumed == mySeat.videoChatState){
                    if(AppForegroundTracker.isInForeground) {
                        AgoraRtcService.rtcEngine?.muteLocalVideoStream(false)
                    }

                    if(videoChatController.roomBasicActions.getSeatCount() == 0 && !UserManager.getCurrentUser().publicVideoEnabled){
                        videoChatController.closeLocalVideoChat()
                    }

                }
            }
        }

        if (heartBeatEvent.tick % 4000 == 0 && heartBeatEvent.tick > 0) {
            val mySeat = videoChatController.roomBasicActions.mySeat
            if (null != mySeat) {
                if(Seat.VideoChatState.Resumed == mySeat.videoChatState){
                    if(AppForegroundTracker.isInForeground){
                        val speakerCount = RoomModule.getService().getCurrentRoomSpeakersInVideoChat().count()
                        val videoEncoderConfiguration: VideoEncoderConfiguration = videoChatController.videoChatDelegate.getEncoderConfiguration()
                        val frameRate = videoEncoderConfiguration.frameRate
                        // 根据视频中的发言人数调整帧率
                        val newFrameRate = when {
                            speakerCount <= 6 -> {
                                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24.value
                            }
                            speakerCount in 7..10 -> {
                                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.value
                            }
                            else -> {
                                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10.value
                            }
                        }

                        // Only a change is pushed to the engine, so a steady speaker count leaves
                        // the encoder alone between ticks.
                        if(newFrameRate != frameRate){
                            LogHelper.logDebug(newFrameRate,"setVideoEncoderConfiguration with new frame rate: ", "rtc-video")
                            // apply sets frameRate on the configuration object returned by the
                            // delegate and passes that same object on, so its other settings are
                            // kept.
                            AgoraRtcService.rtcEngine?.setVideoEncoderConfiguration(videoEncoderConfiguration.apply {
                                this.frameRate = newFrameRate
                            })
                        }
                    }
                }
            }
        }
    }
}
