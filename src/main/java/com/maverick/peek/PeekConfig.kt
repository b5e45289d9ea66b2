package com.maverick.peek

import android.content.ContentResolver
import android.util.Size
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import java.io.File

object PeekConfig {

    /**
     * Portrait 9:16 frame, width 540 by height 960.
     */
    val videoSize = Size(540, 960)

    const val fileExtension = ".mp4"

    val shareEndingUri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}${File.pathSeparator}" +
            "${File.separator}${File.separator}${AppContext.context.packageName}" +
            "${File.separator}${R.raw.dualcam_share_ending_android}"

    const val rearCameraVideoKey = "rc_rear_camera_video"
    const val frontCameraVideoKey = "rc_front_camera_video"
    const val sharedVideoKey = "rc_shared_video"

    const val rearCameraVideoEncoderKey = "rc_rear_camera_video_encoder"
    const val frontCameraVideoEncoderKey = "rc_front_camera_video_encoder"
    const val sharedVideoEncoderKey = "rc_shared_video_encoder"
}
