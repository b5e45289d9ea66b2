package com.maverick.base.util

import java.io.File

/** Files the roll-call player downloads videos into (in the app's cache). */
object FileToolUtils {

    private fun videoCacheDir(): File {
        val dir = File(AppContext.context.cacheDir, "roll_call_video")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** Path the (rear) roll-call video is cached at; each download replaces the previous one. */
    @JvmStatic
    fun getVideoCachePath(): String = File(videoCacheDir(), "roll_call_share_rear.mp4").absolutePath

    /** A new path for the front video of a roll call, so it never overwrites the rear one. */
    @JvmStatic
    fun generateTempRollCallShareFrontFilePath(): String =
        File(videoCacheDir(), "roll_call_share_front_${System.currentTimeMillis()}.mp4").absolutePath
}
