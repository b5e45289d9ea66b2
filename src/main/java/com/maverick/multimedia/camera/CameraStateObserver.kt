/*
 * Observer of camera state changes that logs each state type and, when the state carries an error,
 * shows a toast naming that error using the controller's context. Logging and error handling are
 * independent steps, so one change can both log and toast.
 */
package com.maverick.multimedia.camera

import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraState
import androidx.lifecycle.Observer
import com.maverick.base.util.LogUtil
import toast.ToastHelper

/**
 * Holds the controller only for its context, which every toast uses; cameraInfo is kept but not
 * read here.
 */
internal class CameraStateObserver constructor(
    private val cameraController: CameraController,
    private val cameraInfo: CameraInfo
) : Observer<CameraState> {
    override fun onChanged(state: CameraState) {
        // All five state types are covered, and each only writes a debug log line.
        when (state.type) {
            CameraState.Type.PENDING_OPEN -> {
                LogUtil.debugWithTag("observeCameraState", "CameraState: Pending Open")
            }
            CameraState.Type.OPENING -> {
                LogUtil.debugWithTag("observeCameraState", "CameraState: Opening")
            }
            CameraState.Type.OPEN -> {
                LogUtil.debugWithTag("observeCameraState", "CameraState: Open")
            }
            CameraState.Type.CLOSING -> {
                LogUtil.debugWithTag("observeCameraState", "CameraState: Closing")
            }
            CameraState.Type.CLOSED -> {
                LogUtil.debugWithTag("observeCameraState", "CameraState: Closed")
            }
        }

        // An error can come with any state type, so it is checked after the type branch; a null
        // error skips this step.
        state.error?.also {
            // Each listed code shows its own message, with 0 as the last argument for all of them;
            // a code not listed here shows nothing.
            when (it.code) {
                CameraState.ERROR_MAX_CAMERAS_IN_USE -> {
                    ToastHelper.show(cameraController.context, "Max cameras in use", 0)
                }
                CameraState.ERROR_CAMERA_IN_USE -> {
                    ToastHelper.show(cameraController.context, "Camera in use", 0)
                }
                CameraState.ERROR_OTHER_RECOVERABLE_ERROR -> {
                    ToastHelper.show(cameraController.context, "Other recoverable error", 0)
                }
                CameraState.ERROR_STREAM_CONFIG -> {
                    ToastHelper.show(cameraController.context, "Stream config error", 0)
                }
                CameraState.ERROR_CAMERA_DISABLED -> {
                    ToastHelper.show(cameraController.context, "Camera disabled", 0)
                }
                CameraState.ERROR_CAMERA_FATAL_ERROR -> {
                    ToastHelper.show(cameraController.context, "Fatal error", 0)
                }
                CameraState.ERROR_DO_NOT_DISTURB_MODE_ENABLED -> {
                    ToastHelper.show(cameraController.context, "Do not disturb mode enabled", 0)
                }
            }
        }
    }
}
