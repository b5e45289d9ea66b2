package com.maverick.multimedia.media.utils

/**
 * Defaults describe a 540x960, 25 fps clip of zero duration and no rotation.
 */
data class VideoMetaData(
        val videoFilePath: String = "",
        val actualVideoWidth: Int = 540,
        val actualVideoHeight: Int = 960,
        val frameRate: Int = 25,
        val totalDurationUs: Long = 0,
        val rotation: Int = 0
) {
    /**
     * Rotation 90 or 270 gives the raw height; any other value, including 0 and 180, gives the raw
     * width.
     */
    val displayWidth: Int
        get() = when (rotation) {
            90, 270 -> actualVideoHeight
            else -> actualVideoWidth
        }
    val displayHeight: Int
        get() = when (rotation) {
            90, 270 -> actualVideoWidth
            else -> actualVideoHeight
        }
}
