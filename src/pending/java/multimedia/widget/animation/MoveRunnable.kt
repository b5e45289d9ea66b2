/*
 * Moves the surface's renderer to x, y when run, and does nothing without a renderer.
 */
package multimedia.widget.animation

import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class MoveRunnable(
    val surface: VideoExtractionSurfaceView,
    val x: Float,
    val y: Float
) :
    Runnable {
    override fun run() {
        surface.renderer?.move(x, y)
    }
}
