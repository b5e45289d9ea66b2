package frame

import android.graphics.SurfaceTexture

/**
 * Stands in for the renderer's frame hook: told each time a new frame of a video or camera source
 * has arrived in its SurfaceTexture (the texture is then ready for updateTexImage on the GL thread).
 */
interface FrameHolder : SurfaceTexture.OnFrameAvailableListener {
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?)
}
