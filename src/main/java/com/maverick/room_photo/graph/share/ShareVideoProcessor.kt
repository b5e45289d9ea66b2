/*
 * Renders a shared room-photo video through a graph manager and reports when it is done. The
 * graph's RecordingCompleted event sends true on resultChannel, and buildEncoderConfig supplies
 * the recording settings.
 */
package com.maverick.room_photo.graph.share

import android.net.Uri
import app.decode.RecordingCompleted
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.room_photo.RoomPhotoConstants
import graphmanager.BaseGraphManager
import recording.RecordConfig
import kotlinx.coroutines.channels.Channel

class ShareVideoProcessor(val videoUri: Uri,
                          val targetFilename: String = "",
                          val shareFileName: String = "",
                          val audioEnabled: Boolean = true,
                          val hideWatermark: Boolean = false
) :
    BaseGraphManager() {

    /**
     * A channel built with no arguments is a rendezvous channel, so the send in onEvent suspends
     * until a caller receives. One true is sent for each finished recording.
     */
    val resultChannel = Channel<Boolean>()
    override suspend fun onEvent(event: MediaLink<MediaData>) {
        when (event) {
            is RecordingCompleted -> {
                // Builds a fresh config only to log its output path.
                LogUtil.info("debug",
                             "onReceiveEvent: 合成完成  ${buildEncoderConfig().sourceFilePath()}")
                resultChannel.send( true)

            }
        }
    }


    internal fun buildEncoderConfig(): RecordConfig {
        return RecordConfig.Builder().apply {
            val targetSize = RoomPhotoConstants.VIDEO_SIZE
            width = targetSize.width
            height = targetSize.height
            // 600 * 1_000 is 600,000 bits per second, encoded at 24 frames per second.
            bitrate = 600 * 1_000
            frameRate = 24
            outputDir = AppFileStorage.getDirectory(3)
            // A blank or whitespace-only targetFilename falls back to the fixed default name.
            filePath = targetFilename.ifBlank {
                "room_photo_shared_video"
            }
            encoder = "room_photo_shared_video_encoder"
            hasAudio = false
        }.build()
    }

}
