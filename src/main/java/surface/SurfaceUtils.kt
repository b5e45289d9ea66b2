package surface

import com.maverick.multimedia.media.encoder.MediaEncoder

object SurfaceUtils {
    /**
     * Makes [encoder] draw its frames into a [width] x [height] area of its input surface; does
     * nothing without an encoder.
     */
    fun updateSize(encoder: MediaEncoder?, width: Int, height: Int) {
        encoder?.setViewportSize(width, height)
    }
}
