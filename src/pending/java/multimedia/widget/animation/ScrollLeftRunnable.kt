/*
 * Scrolls the renderer by dx pixels as a negated fraction of surface width; vertical scroll stays
 * zero.
 */
package multimedia.widget.animation

import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class ScrollLeftRunnable(
    val dx: Int,
    val surface: VideoExtractionSurfaceView
) :
    Runnable {
    override fun run() {
        val dxu = dx.toFloat() / surface.width
        val dyu = 0f


        surface.renderer?.scroll(-dxu, dyu)
    }
}
