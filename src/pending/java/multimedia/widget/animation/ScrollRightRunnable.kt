/*
 * Scrolls the renderer by dx pixels as a positive fraction of surface width; 54 of 1080 gives
 * 0.05.
 */
package multimedia.widget.animation

import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class ScrollRightRunnable(
    val dx: Int,
    val surface: VideoExtractionSurfaceView
) :
    Runnable {
    override fun run() {
        val dxu = dx.toFloat() / surface.width
        val dyu = 0f

        surface.renderer?.scroll(dxu, dyu)
    }
}
