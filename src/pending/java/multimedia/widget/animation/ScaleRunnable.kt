/*
 * Applies the scale factor to the surface's renderer when run, skipped if no renderer exists.
 */
package multimedia.widget.animation

import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class ScaleRunnable(
    val surface: VideoExtractionSurfaceView,
    val scale: Float
) :
    Runnable {
    override fun run() {
        surface.renderer?.scale(scale)
    }
}
