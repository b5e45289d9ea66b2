/*
 * Drives a capture graph that records two videos, a preview and a share copy, which differ only in
 * file name. prepare builds GL resources for the current seats on the texture-pool frame source,
 * so seats must be assigned before prepare runs. onEvent turns each RecordingCompleted into a
 * signal on one of two channels, chosen by output path. render then waits on both channels, so it
 * returns only after both recordings have finished.
 */
package com.maverick.room_photo.graph.capture

import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.ItemRegistry
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.room_photo.RoomPhotoConstants
import com.maverick.room_photo.utils.RoomPhotoTexturePool
import graphmanager.BaseGraphManager
import kotlinx.coroutines.channels.Channel
import app.decode.RecordingCompleted
import recording.RecordConfig

class RoomPhotoGraphManager(
    val observerHolder: ItemRegistry<RoomPhotoFrameObserver>
) : BaseGraphManager() {
    override suspend fun prepare(count: Int) {
        super.prepare(count)
        // If the frame source is not a RoomPhotoTexturePool, prepare returns after the base setup
        // and creates no GL resources.
        val frameSource = (graph.frameSource as? RoomPhotoTexturePool) ?: return
        frameSource.createGLResources(seats)
    }

    var prepared = false
    /**
     * Read by prepare, so it must hold the seats before prepare is called.
     */
    var seats: List<Seat> = emptyList()
    /**
     * These are unbuffered rendezvous channels, so each send in onEvent suspends until
     * waitUntilDone receives it.
     */
    val firstChannel = Channel<Boolean>()
    val secondChannel = Channel<Boolean>()

    override suspend fun onEvent(link: MediaLink<MediaData>) {
        when (link) {
            is RecordingCompleted -> {
                // Completion is routed by comparing the finished file path against each config's
                // output file; any other recording is ignored.
                if (link.targetFilePath == previewConfig.sourceFilePath()) {
                    firstChannel.send(true)
                } else if (link.targetFilePath == captureConfig.sourceFilePath()) {
                    secondChannel.send(true)
                }
            }
            else -> {}
        }
    }

    /**
     * The renderer draws on its own thread once the state is Rendering, so rendering is done when
     * both recordings have completed.
     */
    override suspend fun render() {
        super.render()
        waitUntilDone()
    }

    // Suspends until both recordings have reported completion.
    suspend fun waitUntilDone() {
        // Receives in a fixed order. If the share recording finishes first, its send waits until
        // the preview signal has been taken.
        firstChannel.receive()
        secondChannel.receive()
    }

    /**
     * Built fresh on every read and matched against completed paths. The two configs need distinct
     * filePath values, or every completion would go to the first channel and render would never
     * return.
     */
    val previewConfig: RecordConfig
        get() = RecordConfig.Builder().apply {
            width = RoomPhotoConstants.VIDEO_SIZE.width
            height = RoomPhotoConstants.VIDEO_SIZE.height
            // 600000 bps at 24 fps with no audio; captureConfig repeats these values so both
            // outputs match.
            bitrate = 600000
            frameRate = 24
            outputDir = AppFileStorage.getDirectory(2)
            filePath = RoomPhotoConstants.ROOM_PHOTO_VIDEO_NAME
            encoder = RoomPhotoConstants.ENCODER_NAME
            hasAudio = false
        }.build()

    val captureConfig: RecordConfig
        get() = RecordConfig.Builder().apply {
            width = RoomPhotoConstants.VIDEO_SIZE.width
            height = RoomPhotoConstants.VIDEO_SIZE.height
            bitrate = 600000
            frameRate = 24
            outputDir = AppFileStorage.getDirectory(2)
            filePath = RoomPhotoConstants.SHARE_VIDEO_NAME
            encoder = RoomPhotoConstants.ENCODER_NAME
            hasAudio = false
        }.build()
}
