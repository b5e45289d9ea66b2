/*
 * Handles local video stream errors from the RTC engine. Every listed code is logged under the
 * rtc-video tag, and only capture failure changes any state. On capture failure the error is
 * recorded in the controller's frameCount. If the current user's seat is Resumed, the seat is then
 * marked Paused and handed to releaseSeat. frameCount is shared state that the back-front switch
 * closure reads and resets to 0.
 */
package com.maverick.videochat.controller

import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import io.agora.rtc.Constants
import io.reactivex.functions.Consumer
import app.rtc.event.LocalVideoStreamFailedEvent

class LocalVideoStreamErrorConsumer(private val videoChatController: VideoChatUiController) : Consumer<LocalVideoStreamFailedEvent> {
    override fun accept(t: LocalVideoStreamFailedEvent) {
        // Codes not listed here fall through silently.
        when (t.error) {
            Constants.LOCAL_VIDEO_STREAM_ERROR_OK -> {
                LogUtil.debugWithTag("rtc-video", "LOCAL_VIDEO_STREAM_ERROR_OK")
            }
            Constants.LOCAL_VIDEO_STREAM_ERROR_FAILURE -> {
                LogUtil.debugWithTag("rtc-video", "LOCAL_VIDEO_STREAM_ERROR_FAILURE")
            }
            Constants.LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION -> {
                LogUtil.debugWithTag("rtc-video", "LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION")
            }
            Constants.LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY -> {
                LogUtil.debugWithTag("rtc-video", "LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY")
            }
            Constants.LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE -> {
                // 采集失败时将视频状态设置为暂停
                LogUtil.debugWithTag("rtc-video", "LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE")
                // The guard makes the pause run once per failure streak: repeated capture-failure
                // events do nothing until frameCount is set to some other value.
                if(videoChatController.frameCount != Constants.LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE){
                    videoChatController.frameCount = t.error
                    val mySeat = videoChatController.roomBasicActions.mySeat
                    mySeat?.let { seat ->
                        if(Seat.VideoChatState.Resumed == seat.videoChatState){
                            seat.videoChatState = Seat.VideoChatState.Paused
                            videoChatController.roomBasicActions.releaseSeat(seat)
                        }
                    }
                }
            }
            Constants.LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE -> {
                LogUtil.debugWithTag("rtc-video", "LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE")
            }
        }
    }
}
