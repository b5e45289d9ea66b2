/*
 * Runnable that waits for the camera provider future, stores the provider on the controller, then
 * binds the camera with the given surface provider and config, logging a binding failure instead
 * of throwing it.
 */
package com.maverick.multimedia.camera

import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.maverick.base.util.LogUtil

internal class CameraBinder constructor(
    private val cameraController: CameraController,
    private val cameraProviderFuture: ListenableFuture<*>,
    private val surfaceProvider: Preview.SurfaceProvider,
    private val config: CameraConfig
) : Runnable {
    override fun run() {
        // get() blocks until the future completes, and the cast sits outside runCatching, so a
        // failed future or a wrong result type propagates.
        cameraController.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

        LogUtil.debugWithTag("mm_camera", "get cameraProvider: ${cameraController.cameraProvider}")
        runCatching {
            cameraController.bindCamera(surfaceProvider, config)
        }.onFailure { LogUtil.error("mm_camera", it) }
    }
}
