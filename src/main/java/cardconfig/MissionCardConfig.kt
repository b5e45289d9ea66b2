package cardconfig

import android.util.Size

/**
 * What the mission card video is recorded at.
 */
object MissionCardConfig {
    const val frameRate = 30
    val captureSize = Size(720, 1280)
    const val recordVideoExt = ".mp4"
}
