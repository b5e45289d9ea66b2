/*
 * Takes a captured in-memory image and hands it to a CameraImageSaver run on the controller's
 * camera executor, passing the output options and the current config's rotation. The saved Uri
 * reaches the caller through onSaved; capture errors show a toast.
 */
package com.maverick.multimedia.camera

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.maverick.base.kotlin_ext.toast
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.camera.utils.CameraImageSaver

internal class ImageCaptureCallback constructor(
    private val cameraController: CameraController,
    private val fileName: String,
    private val outputFileOptions: ImageCapture.OutputFileOptions,
    private val onSaved: (Uri) -> Unit,
) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        // Saving runs on cameraExecutor rather than the capture callback thread; rotation is read
        // at success time, so it reflects the config then.
        cameraController.cameraExecutor.execute(
            CameraImageSaver(
                fileName,
                image,
                outputFileOptions,
                cameraController.currentConfig().rotation,
                50,
                cameraController.ioExecutor,
                cameraController.callbackExecutorLazy.value,
                ImageSaveCallback(onSaved)
            )
        )
    }

    override fun onError(exception: ImageCaptureException) {
        // A null or blank message produces no toast.
        if (!exception.localizedMessage.isNullOrBlank()) {
            cameraController.context.toast(exception.localizedMessage)
        }
    }

    class ImageSaveCallback constructor(
        private val onSaved: (Uri) -> Unit
    ) : CameraImageSaver.SaveCallback {
        /**
         * Save failures are only logged; onSaved is not called, so the caller gets no result for
         * that capture.
         */
        override fun onError(
            saveError: CameraImageSaver.SaveError,
            message: String,
            cause: Throwable?
        ) {
            LogUtil.debugWithThread(
                "mm_camera",
                "saveError: $saveError, message: $message, cause: $cause"
            )
        }

        override fun onImageSaved(uri: Uri) {
            onSaved.invoke(uri)
        }
    }
}
