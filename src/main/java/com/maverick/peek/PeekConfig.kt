package com.maverick.peek

import android.content.ContentResolver
import android.util.Size
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.lobby.R
import java.io.File

object PeekConfig {

    /**
     * Portrait 9:16 frame, width 540 by height 960.
     */
    val videoSize = Size(540, 960)

    /** Same frame as [videoSize], for the renderers that lay out portrait frames. */
    val portraitSize: Size
        get() = videoSize

    /** Frame rate and bit rate of the recorded camera video and of its cover clip. */
    const val videoFps = 24
    const val videoBitrate = 600_000
    const val coverVideoFps = 24
    const val coverVideoBitrate = 600_000

    const val fileExtension = ".mp4"

    const val videoFileSuffix = fileExtension

    val shareEndingUri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}${File.pathSeparator}" +
            "${File.separator}${File.separator}${AppContext.context.packageName}" +
            "${File.separator}${R.raw.dualcam_share_ending_android}"

    const val rearCameraVideoKey = "rc_rear_camera_video"
    const val frontCameraVideoKey = "rc_front_camera_video"
    const val sharedVideoKey = "rc_shared_video"

    const val rearCameraVideoEncoderKey = "rc_rear_camera_video_encoder"
    const val frontCameraVideoEncoderKey = "rc_front_camera_video_encoder"
    const val sharedVideoEncoderKey = "rc_shared_video_encoder"

    /** File names (without suffix) of the rear (primary), front (secondary) and shared recordings. */
    const val primaryVideoName = rearCameraVideoKey
    const val secondaryVideoName = frontCameraVideoKey
    const val sharedVideoName = sharedVideoKey

    /** Where the rear and front camera recordings are written (file use cases 10 and 11). */
    val rearOutputPath: String
        get() = AppFileStorage.getFile(10, primaryVideoName + videoFileSuffix).absolutePath
    val frontOutputPath: String
        get() = AppFileStorage.getFile(11, secondaryVideoName + videoFileSuffix).absolutePath

    /** Where the shared video is encoded (file use case 12), read back by the post processor. */
    val sharedOutputPath: String
        get() = AppFileStorage.getFile(12, sharedVideoName + videoFileSuffix).absolutePath
}
