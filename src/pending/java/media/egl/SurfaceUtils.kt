package media.egl

import android.opengl.EGL14
import app.encoder.config.EncoderSurfaceRenderConfig
import com.maverick.multimedia.media.encoder.MediaEncoder

/**
 * Hands the current EGL context to the encoder when it differs from the one the encoder uses.
 */
fun attachEglContext(mediaEncoder: MediaEncoder?, width: Int = 1080, height: Int = 1920) {
    if (mediaEncoder != null) {
        val context = EGL14.eglGetCurrentContext()
        // The context is null when none is current on this thread. An encoder already on this
        // context is left untouched.
        if (context != null && mediaEncoder.eglCore.context != context) {
            mediaEncoder.setRenderConfig(
                EncoderSurfaceRenderConfig(
                    context,
                    width,
                    height
                )
            )
        }
    }
}
