/*
 * Shared settings for memory share videos: a 360x640 default size, music name, extension and
 * two-second duration.
 */
package com.maverick.memory.graph

import android.util.Size

object MemoryShareConstants {

    val DEFAULT_SIZE: Size = Size(360, 640)

    const val BGM_NAME: String = "memories_bgm"

    const val VIDEO_EXTENSION: String = ".mp4"

    const val DURATION_MICROS: Long = 2_000_000L
}
