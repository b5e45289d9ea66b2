/*
 * Receives the outcome of one capture into a given file and hands the result to the caller's
 * callback as its Uri receiver.
 */
package com.maverick.multimedia.camera

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.maverick.base.util.LogUtil
import java.io.File

/**
 * Hands the saved picture's Uri to [onSaved]; a failed capture is only logged.
 */
internal class PictureSavedCallback constructor(
    private val file: File,
    private val onSaved: Uri.() -> Unit
) : ImageCapture.OnImageSavedCallback {
    /**
     * A null saved Uri falls back to the Uri of the target file.
     */
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        (outputFileResults.savedUri ?: Uri.fromFile(file)).onSaved()
    }

    override fun onError(exception: ImageCaptureException) {
        LogUtil.errorWithTag("mm_camera", "takePicture failed", exception)
    }
}
