package com.maverick.room_photo.graph.share

import android.net.Uri
import app.decode.RecordingCompleted
import com.maverick.base.util.FileUtils2
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.room_photo.RoomPhotoConstants
import manager.BaseGraphManager
import recording.RecordConfig
import recording.RecordConfig.RecordConfigBuilder
import kotlinx.coroutines.channels.Channel

class ShareVideoProcessor(val videoUri: Uri,
                          val targetFilename: String = "",
                          val shareFileName: String = "",
                          val audioEnabled: Boolean = true,
                          val hideWatermark: Boolean = false
) :
    BaseGraphManager() {

    val resultChannel = Channel<Boolean>()
    override suspend fun waitFor(maxSizeDestroy: Int) {
        super.waitFor(maxSizeDestroy)
    }

    override suspend fun onReceiveEvent(event: MediaLink<MediaData>) {
        when (event) {
            is RecordingCompleted -> {
                // Rebuilds the config only to log its output path.
                LogUtil.info("debug",
                             "onReceiveEvent: 合成完成  ${buildEncoderConfig().outputPath()}")
                // send suspends until a receiver takes the result, since the channel is
                // unbuffered.
                resultChannel.send( true)

            }
        }
    }


    internal fun buildEncoderConfig(): RecordConfig {
        return RecordConfigBuilder().apply {
            val targetSize = RoomPhotoConstants.VIDEO_SIZE
            width = targetSize.width
            height = targetSize.height
            // 600 * 1_000 = 600,000 bits per second.
            bitRate = 600 * 1_000
            frameRate = 24
            addEffect(FileUtils2.createEffect(3))
            // A blank targetFilename falls back to the default name.
            setFileName(targetFilename.ifBlank {
                "room_photo_shared_video"
            })
            setEncoderName("room_photo_shared_video_encoder")
            // Audio is always off here; audioEnabled does not reach the encoder config.
            hasAudio = false
        }.build()
    }

}
