package com.maverick.pfp.graph.capture

import android.graphics.SurfaceTexture
import frame.FrameHolder

/**
 * Told of each camera frame the capture graph's preview filter receives. The filter tells only
 * this listener, so the frame is passed on to the camera controller's own frame listener.
 */
class CaptureListener(private val graphManager: CaptureGraphManager) : FrameHolder {

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        graphManager.cameraController.frameAvailableListenerRef?.get()?.onFrameAvailable(surfaceTexture)
    }
}
