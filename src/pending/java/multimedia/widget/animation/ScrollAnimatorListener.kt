/*
 * Turns each frame of an integer ValueAnimator into an incremental left scroll that runs on the
 * renderer's thread.
 */
package multimedia.widget.animation

import android.animation.ValueAnimator
import com.maverick.multimedia.widget.VideoExtractionSurfaceView

internal class ScrollAnimatorListener(
    val scrollState: VideoExtractionSurfaceView.SurfaceScrollState,
    val surface: VideoExtractionSurfaceView
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast fails unless the animator produces Int values.
        val animatedValue = animation.animatedValue as Int
        val mCurrentOffset = scrollState.offset
        // Offset 30 and animated value 50 give a delta of 20. The offset becomes 50, so the deltas
        // sum to the animator's travel.
        val absoluteOffset = animatedValue - mCurrentOffset
        scrollState.offset = mCurrentOffset + absoluteOffset
        surface.renderer?.runOnRenderThread(
            ScrollLeftRunnable(
                absoluteOffset,
                surface
            )
        )
    }
}
