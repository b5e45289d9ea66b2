/*
 * A banner that slides down into view and back up, filled from its own layout. handleTopSlideView
 * handles both directions by animating the translationY of the inner viewMatchAnim frame. The
 * hideAnimator field is the only state shared between the two paths: it is set while a hide runs,
 * so a show request can cancel it. Taps on a dedicated text view hide the banner at once through
 * ThrottledHideClickListener.
 */
package com.maverick.common.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.base.kotlin_ext.dip
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

class MatchRoomAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    private var hideAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_match_room_anim_view, this, true)
        initClick()
    }

    private fun initClick() {
        // Registering a listener makes the view clickable, so taps on it are consumed here; with
        // no chat view given, an accepted tap only logs and records its time.
        this.setOnClickListener(ThrottledClickListener(false, this, 500L, false))
        findViewById<TextView>(R.id.noNotifiPerQuitTv).apply {
            setOnClickListener(ThrottledHideClickListener(false, this, 500L, false, this@MatchRoomAnimView))
        }
    }

    public fun handleTopSlideView(showing: Boolean) {
        LogUtil.debug("handleTopSlideView()---   showing = $showing")
        //向下展开
        if (showing && (!isVisible || hideAnimator != null)) {
            // Cancelling fires onAnimationEnd, which clears hideAnimator and hides the view, so
            // visible must be set after this call.
            hideAnimator?.cancel()
            visible = true
            val curTranslationY = -dip(95f)
            val animator =
                ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.viewMatchAnim), "translationY", curTranslationY, 0f)
            animator.duration = 300
            animator.start()
        }
        //向上滑动隐藏
        if (!showing && isVisible) {
            val curTranslationY = -dip(95f)
            val animator =
                ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.viewMatchAnim), "translationY", 0f, curTranslationY)
            // Kept so that a show request arriving mid-slide can cancel it.
            hideAnimator = animator
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    hideAnimator = null
                    this@MatchRoomAnimView.visible = false
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
            animator.duration = 300
            animator.start()
        }
    }
}
