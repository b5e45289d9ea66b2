/*
 * Plays a repeating sequential fade-in of three homeScreen images above a Glide-loaded host
 * avatar. One AnimatorSet, built on the first start, holds three 500 ms alpha animators; its end
 * listener resets the images to transparent and restarts the set while startAnim stays true.
 * stopAnimation clears that flag and cancels the set. The window callbacks drop the set on detach
 * and rebuild it on attach when the flag is still set.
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

class ShareScreenMiniView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Null until the first startAnimation and again after detach, which makes startAnimation build
     * a new set.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Guards startAnimation against running twice and records, across detach, that the loop should
     * resume.
     */
    private var startAnim = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_share_screen_nimi, this, true)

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
        // Resetting the flag lets startAnimation pass its guard and rebuild the set that detach
        // dropped.
        if (startAnim && animatorSet == null) {
            startAnim = false
            startAnimation()
        }
    }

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
                    // Runs after every pass and after every cancel, so the images are left
                    // transparent whichever way the set stops.
                    findViewById<ImageView>(R.id.homeScreen1).alpha = 0f
                    findViewById<ImageView>(R.id.homeScreen2).alpha = 0f
                    findViewById<ImageView>(R.id.homeScreen3).alpha = 0f
                    LogUtil.debugWithTag(
                        "ScreenShareThumbView",
                        "  onAnimationEnd"
                    )
                    // After stopAnimation, or after detach has nulled the set, this condition
                    // fails, so the loop stops there.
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

    /**
     * Only cancels; the existing set stays for reuse by the next startAnimation.
     */
    fun stopAnimation() {
        startAnim = false
        animatorSet?.cancel()
    }


    /**
     * The avatar goes into imageAvatar, with the load tied to this view through Glide.with(this).
     */
    fun updateContent(hostAvatar: String) {
        Glide.with(this)
            .load(hostAvatar)
            .into(findViewById<ImageView>(R.id.imageAvatar))
    }
}
