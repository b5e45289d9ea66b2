/*
 * Receives video frame callbacks and forwards every captured or rendered frame to the room photo
 * frame observers. Those observers are added and removed through the ItemRegistry methods, which
 * are backed by an ObserverList. Non-null captured frames also go to the video chat UI controller,
 * when the room manager has a view manager and a controller.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.ObserverList
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room_photo.graph.capture.RoomPhotoFrameObserver
import com.maverick.agora.IVideoFrameObserver
import com.maverick.agora.IVideoFrameObserver.VideoFrame

class RoomVideoFrameObserver(val roomManager: RoomManagerImpl) : IVideoFrameObserver(), ItemRegistry<RoomPhotoFrameObserver> {

    val observers = ObserverList<RoomPhotoFrameObserver>()
    override fun addItem(item: RoomPhotoFrameObserver) {
        observers.addItem(item)
    }

    override fun removeItem(item: RoomPhotoFrameObserver) {
        observers.removeItem(item)
    }

    override fun onCaptureVideoFrame(videoFrame: VideoFrame?): Boolean {
        for (observer in items) {
            observer.onCaptureVideoFrame(videoFrame)
        }
        // The photo observers receive null frames as well; only the UI controller call is skipped
        // when the frame is null.
        videoFrame?.let {
            roomManager.roomViewManager?.getVideoChatUiController()?.onVideoFrameCaptured(it)
        }
        return true
    }

    override fun onRenderVideoFrame(i: Int, videoFrame: VideoFrame?): Boolean {
        for (observer in items) {
            observer.onRenderVideoFrame(i, videoFrame)
        }
        return true
    }

    override val items get() = observers.getItems()

    override fun getVideoFormatPreference() = 2

    override fun getRotationApplied() = true
}
