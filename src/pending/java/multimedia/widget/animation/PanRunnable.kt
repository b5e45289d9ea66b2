/*
 * Pans the renderer by dx as a negated fraction of surface width; 108 of 1080 pans by -0.1.
 */
package multimedia.widget.animation

import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class PanRunnable(val dx: Float, val surface: VideoExtractionSurfaceView) :
    Runnable {
    override fun run() {
        val dxu = (dx / surface.width)
        val dyu = 0f

        surface.renderer?.pan(-dxu, dyu)
    }
}
