package com.maverick.pfp

import android.util.Size

object PfpConstants {
    /**
     * Portrait preview size, width 540 by height 960 (a 9:16 frame).
     */
    val PREVIEW_SIZE = Size(540, 960)
    const val VIDEO_SUFFIX = ".mp4"
    const val IMAGE_SUFFIX = ".png"
    val AVATAR_SIZE = Size(200, 200)
    const val FRAME_RATE = 20

    /**
     * FileUtils2 use case (folder) of the profile-video recordings and their webp and first frame.
     */
    const val FILE_USE_CASE = 40
}
