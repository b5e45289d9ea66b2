/*
 * Animates two bubble images so they drift sideways in a repeating loop. startAnimate, also called
 * from init, cancels everything and then posts firstRunnable after 1300ms. That starts both
 * chains: the left bubble moves 10dp left over 1s, waits 1300ms, returns in 1s, and repeats at
 * once. The right bubble moves 10dp right, waits, returns, and repeats the same way. Each step
 * starts the next from its end action or a posted runnable. cancelAnimate stops the animators,
 * removes all three pending runnables and resets both offsets. It runs on detach so the loop ends
 * when the view leaves the window.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.inflate
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_party_bubble.view.*

class PartyBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Rest offset for both bubbles; it is used as raw pixels in some steps and converted from dp
    // in others.
    private val defaultSize = 1.5f

    // Pause in milliseconds before the first start and at the far end of each swing.
    private val delayTime = 1300L

    private val rightBubbleLeftRunnable = Runnable {
        rightBubbleLeftAnimate()
    }

    private val leftBubbleRightRunnable = Runnable {
        leftBubbleRightAnimate()
    }

    private val firstRunnable = Runnable {
        leftBubbleLeftAnimate()
        rightBubbleRightAnimate()
    }

    private fun leftBubbleLeftAnimate() {
        imagePartyBubbleLeft.animate().translationX(-10f.dpToPx().toFloat()).setDuration(1000)
            .withEndAction {
                postDelayed(leftBubbleRightRunnable, delayTime)
            }.start()
    }

    private fun leftBubbleRightAnimate() {
        // Going back to rest has no end delay, so the next leftward swing follows at once.
        imagePartyBubbleLeft.animate().translationX(defaultSize).setDuration(1000)
            .withEndAction {
                leftBubbleLeftAnimate()
            }.start()
    }

    private fun rightBubbleLeftAnimate() {
        // Right bubble returns to its rest offset, then swings right again immediately.
        imagePartyBubbleRight.animate().translationX((-defaultSize).dpToPx().toFloat()).setDuration(1000)
            .withEndAction {
                rightBubbleRightAnimate()
            }.start()
    }

    private fun rightBubbleRightAnimate() {
        imagePartyBubbleRight.animate().translationX(10f.dpToPx().toFloat()).setDuration(1000)
            .withEndAction {
                postDelayed(rightBubbleLeftRunnable, delayTime)

            }.start()
    }

    init {
        inflate(this, R.layout.view_party_bubble, this, true)
        gravity = Gravity.CENTER_HORIZONTAL
        startAnimate()
    }

    fun cancelAnimate() {
        imagePartyBubbleLeft.animate().cancel()
        imagePartyBubbleRight.animate().cancel()
        // All three runnables are removed, so a pending step cannot restart a loop after its
        // animator is cancelled.
        removeCallbacks(rightBubbleLeftRunnable)
        removeCallbacks(leftBubbleRightRunnable)
        removeCallbacks(firstRunnable)
        imagePartyBubbleRight.translationX = -defaultSize
        imagePartyBubbleLeft.translationX = defaultSize
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimate()
    }

    fun startAnimate() {
        // Cancelling first prevents a second, overlapping loop when startAnimate is called again.
        cancelAnimate()
        postDelayed(firstRunnable, delayTime)
    }
}
