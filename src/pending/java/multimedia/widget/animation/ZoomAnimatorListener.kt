/*
 * Turns each frame of an integer ValueAnimator into an incremental scroll, queued on the
 * renderer's thread as ScrollRightRunnable.
 */
package multimedia.widget.animation

import android.animation.ValueAnimator
import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class ZoomAnimatorListener(
    val scrollState: VideoExtractionSurfaceView.SurfaceScrollState,
    val surface: VideoExtractionSurfaceView
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast fails unless the animator produces Int values.
        val animatedValue = animation.animatedValue as Int
        val mCurrentOffset = scrollState.offset
        // Offset 100 and animated value 40 give a delta of -60. The offset becomes 40, so each
        // frame scrolls only the change since the last one.
        val absoluteOffset = animatedValue - mCurrentOffset
        scrollState.offset = mCurrentOffset + absoluteOffset
        surface.renderer?.runOnRenderThread(
            ScrollRightRunnable(
                absoluteOffset,
                surface
            )
        )
    }
}
