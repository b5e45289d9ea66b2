/*
 * Loops a three-step fade over the homeScreen1, homeScreen2 and homeScreen3 images and shows a
 * host avatar through Glide. startAnimation builds one AnimatorSet that fades each image from 0 to
 * 1 in turn, and adds an end listener that sets all three alphas back to 0 and starts the set
 * again while startAnim is true. stopAnimation clears startAnim before it cancels, so the loop
 * ends. Detaching drops the set, and attaching again rebuilds and restarts it if startAnim is
 * still true.
 */
package com.maverick.common.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.SimpleAnimatorListener
import com.maverick.lobby.R

class ScreenShareThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Built lazily by startAnimation and set to null on detach; null means the next start has to
     * build a fresh set.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * True from startAnimation until stopAnimation; it survives detach so onAttachedToWindow knows
     * whether to resume.
     */
    private var startAnim = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_share_screen_thumb, this, true)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropped before the cancel so the looping listener cannot restart it after detach;
        // startAnim stays set, so the next attach rebuilds and restarts it.
        val set = animatorSet
        animatorSet = null
        set?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // startAnim is cleared first because startAnimation does nothing while it is already true.
        if (startAnim && animatorSet == null) {
            startAnim = false
            startAnimation()
        }
    }

    /**
     * Each fade lasts 500 ms, so one pass over the three images takes 1500 ms before the end
     * listener starts the next one.
     */
    fun startAnimation() {
        LogUtil.info("ScreenShareThumbView", "startAnimation: ")
        if (!startAnim) {
            startAnim = true
            if (animatorSet == null) {
                val animator1 =
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.homeScreen1), "alpha", 0f, 1f)?.apply {
                        duration = 500
                    }

                val animator2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.homeScreen2), "alpha", 0f, 1f).apply {
                    duration = 500
                }

                val animator3 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.homeScreen3), "alpha", 0f, 1f).apply {
                    duration = 500
                }
                animatorSet = AnimatorSet()
                animatorSet?.playSequentially(listOf(animator1, animator2, animator3))
            }

            animatorSet?.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<ImageView>(R.id.homeScreen1).alpha = 0f
                    findViewById<ImageView>(R.id.homeScreen2).alpha = 0f
                    findViewById<ImageView>(R.id.homeScreen3).alpha = 0f
                    LogUtil.debugWithTag(
                        "ScreenShareThumbView",
                        "  onAnimationEnd"
                    )
                    // AnimatorSet.cancel also reports onAnimationEnd, so this check keeps the
                    // cancel in stopAnimation from becoming a restart.
                    if (startAnim && animatorSet?.isRunning == false) {
                        animatorSet?.start()
                    }
                }
            })

            if (animatorSet?.isRunning == false) {
                animatorSet?.start()
            }
        }
    }

    fun stopAnimation() {
        startAnim = false
        // The set is kept, so a later startAnimation reuses it instead of building a new one.
        animatorSet?.cancel()
    }


    fun updateContent(hostAvatar: String) {
        Glide.with(this)
            .load(hostAvatar)
            .into(findViewById<ImageView>(R.id.shareScreenHostIv))
    }
}
