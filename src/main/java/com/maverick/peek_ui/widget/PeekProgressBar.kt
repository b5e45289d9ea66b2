/*
 * A View that draws a horizontal bar with a translucent background, a white divider at the centre,
 * and a white fill from the left sized by progress (0..100). Two suspending animations fill each
 * half. startRearProgress animates 0 to 50 and startFrontProgress animates 50 to 100, and each
 * resumes its caller when its end value is drawn. Each start cancels the animator the other start
 * stores. onPause and onResume pause and resume whichever animators are held, while stopProgress
 * and reset, which also runs on detach, cancel both and clear the bar.
 */
package com.maverick.peek_ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.maverick.base.kotlin_ext.dp
import com.maverick.lobby.R
import kotlinx.coroutines.suspendCancellableCoroutine

class PeekProgressBar : View {
    private var progress = 0
    private val paint: Paint
    private val colorBackground: Int
    private val dip1: Float
    private var progressRearAnimator: ValueAnimator? = null
    private var progressFrontAnimator: ValueAnimator? = null

    /**
     * Values outside 0..100 throw. postInvalidate schedules onDraw, so this works from any thread.
     */
    private fun setProgress(progress: Int) {
        if (progress < 0 || progress > 100) {
            throw IllegalArgumentException("progress must be in range [0-100]")
        }
        this.progress = progress
        postInvalidate()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()

    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = colorBackground
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        // -0x1 is 0xFFFFFFFF, opaque white, and it is used for both the divider and the fill.
        paint.color = -0x1
        // The divider is 2 * dip1 wide and centred on width / 2, marking the 50% point where the
        // two animations meet.
        canvas.drawRect(
            width / 2 - dip1, 0F,
            width / 2 + dip1, height.toFloat(), paint
        )
        // Fill width is progress / 100 * width. For example, progress 50 on a 300 px bar fills
        // 0..150.
        canvas.drawRect(0F, 0F, progress / 100F * width, height.toFloat(), paint)
    }

    fun onPause() {
        progressRearAnimator?.let {
            if (it.isStarted) {
                it.pause()
            }
        }
        progressFrontAnimator?.let {
            if (it.isStarted) {
                it.pause()
            }
        }
    }

    fun onResume() {
        progressRearAnimator?.let {
            if (it.isPaused) {
                it.resume()
            }

        }
        progressFrontAnimator?.let {
            if (it.isPaused) {
                it.resume()
            }
        }
    }

    fun reset() {
        stopProgress()
        setProgress(0)
    }

    /**
     * After a 100 ms delay the bar animates from 50 to 100 over 1250 ms. The coroutine resumes
     * with 100 on the update that reaches it.
     */
    suspend fun startFrontProgress() = suspendCancellableCoroutine<Int> { cont ->
        progressRearAnimator?.cancel()
        val animator = ValueAnimator.ofInt(50, 100)
        animator.duration = 1250L
        animator.startDelay = 100L
        animator.addUpdateListener {
            setProgress(it.animatedValue as Int)
            // progress was just set from the animated value, so this fires on the update carrying
            // 100, which ValueAnimator delivers as its final frame.
            if (progress == 100) {
                cont.resume(progress) {}
            }
        }
        animator.start()
        // The animator is kept so that onPause, onResume, stopProgress and startRearProgress can
        // reach it.
        progressRearAnimator = animator
    }

    suspend fun startRearProgress() = suspendCancellableCoroutine<Int> { cont ->
        progressFrontAnimator?.cancel()
        val animator = ValueAnimator.ofInt(0, 50)
        animator.duration = 1250L
        animator.startDelay = 100L
        animator.addUpdateListener {
            setProgress(it.animatedValue as Int)
            // This is the same pattern as the front half, but it resumes with 50 when the 0-to-50
            // animation reaches its end.
            if (progress == 50) {
                cont.resume(progress) {

                }
            }
        }
        animator.start()
        progressFrontAnimator = animator
    }

    fun stopProgress() {
        progressRearAnimator?.cancel()
        progressRearAnimator = null
        progressFrontAnimator?.cancel()
        progressFrontAnimator = null
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        colorBackground = context.getColor(R.color.colorWhite30)
        // dip1 is 1 dp in pixels, which is half the divider's width.
        dip1 = 1F.dp.toFloat()
    }
}
