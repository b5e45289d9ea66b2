package com.maverick.room_photo.graph.capture

import com.maverick.agora.IVideoFrameObserver

/**
 * Receives raw frames for the room photo; the return value is passed back to the frame producer.
 */
interface RoomPhotoFrameObserver {
    /**
     * Local video snapshot callback
     */
    fun onCaptureVideoFrame(frame: IVideoFrameObserver.VideoFrame?): Boolean
    /**
     * Remote video snapshot callback
     */
    fun onRenderVideoFrame(uid: Int, frame: IVideoFrameObserver.VideoFrame?): Boolean
}
