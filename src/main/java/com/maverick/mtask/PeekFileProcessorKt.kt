/*
 * Compresses a video from a content URI into a destination file path, picking the compression
 * quality from the input size, and reports the outcome through two plain callbacks. The library
 * runs the work and calls the listener; this function only forwards success and failure and logs
 * each. Three size constants sit alongside it.
 */
package com.maverick.mtask

import android.content.Context
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import app.compress.CompressConfiguration

/**
 * 500 * 1024 evaluates to 512,000.
 */
const val MEDIA_COMPRESS_MIN_SIZE = 500 * 1024
const val SNAP_MEDIA_COMPRESS_MIN_SIZE = 500 * 1024
const val MEDIA_COMPRESS_TO_MAX_SIZE = 500

fun compressVideo(
    fileSize: Long,
    srcUri: Uri,
    destFilePath: String,
    applicationContext: Context = AppContext.getContext(),
    onSuccess: () -> Unit = {},
    onFailure: () -> Unit = {}
) {
    // Tiers use strict greater-than on bytes: 12 MB gives VERY_LOW, 6 MB (6,291,456) gives LOW,
    // and exactly 10 MB (10,485,760) is not above 10 MB, so it also gives LOW.
    val quality = when {
        fileSize > 10 * 1024 * 1024 -> VideoQuality.VERY_LOW // 大于 10MB
        fileSize > 5 * 1024 * 1024 -> VideoQuality.LOW // 大于 5MB
        else -> VideoQuality.MEDIUM
    }

    // Only onSuccess and onFailure reach the caller, so a cancelled compression invokes neither
    // callback.
    VideoCompressor.start(applicationContext,
        srcUri,
        destPath = destFilePath,
        listener = object : CompressionListener {
            override fun onStart() {

            }

            override fun onSuccess() {
                LogUtil.info("compressVideo", "onSuccess: ")
                onSuccess.invoke()
            }

            override fun onFailure(failureMessage: String) {
                LogUtil.info("compressVideo", "onFailure: failureMessage = $failureMessage")
                onFailure.invoke()
            }
            override fun onProgress(progress: Float) {

            }
            override fun onCancelled() {

            }
        },
        configureWith = CompressConfiguration( // configure the desired video quality
            quality = quality,
            frameRate = 24,
            isMinBitrateCheckEnabled = false
        )
    )
}
