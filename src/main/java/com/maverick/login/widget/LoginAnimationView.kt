/*
 * Draws a login-screen particle animation in which each of twelve signup icons gets its own
 * Leonids emitter. All the emitters sit at the horizontal centre of the screen, on the bottom edge
 * of viewAnimate. Construction inflates the layout, sizes viewAnimate to viewHeight and then
 * starts every emitter. The emitters are kept in particleSystemList so they can be stopped when
 * the view is detached.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.util.DensityUtils
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.plattysoft.leonids.ParticleSystem
import kotlinx.android.synthetic.main.view_login_animation.view.*

class LoginAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val TAG = "LoginAnimationView"

    // Each entry gets one emitter, so adding or removing a drawable changes the number of particle
    // streams.
    private val iconList = listOf(
        R.drawable.ic_signup_1,
        R.drawable.ic_signup_2,
        R.drawable.ic_signup_3,
        R.drawable.ic_signup_4,
        R.drawable.ic_signup_5,
        R.drawable.ic_signup_6,
        R.drawable.ic_signup_7,
        R.drawable.ic_signup_8,
        R.drawable.ic_signup_9,
        R.drawable.ic_signup_10,
        R.drawable.ic_signup_11,
        R.drawable.ic_signup_12
    );


    // view 的高度
    private val viewHeight: Int = SizeUtils.dp2px(20f) + getScreenHeight() / 2

    // Declared before the init block so the list already exists when initAnimate adds to it,
    // because property initializers and init blocks run in source order.
    private var particleSystemList = mutableListOf<ParticleSystem>();

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_animation, this, true)
        initSize()
        initAnimate()
    }

    // Emits at y = viewHeight, the height that initSize gives viewAnimate, so particles start at
    // its bottom edge. For example, with 20dp = 60px and a 2400px-tall screen, y = 60 + 1200 =
    // 1260.
    private fun animateTrigger(icon: Int, viewHeight: Int = this.viewHeight) {
        LogUtil.debug("viewHeight=${this.viewHeight}-----${viewAnimate.height}----${SizeUtils.dp2px(200f)}")
        val animate = ParticleSystem(
            viewAnimate,
            1000,
            ContextCompat.getDrawable(context, icon),
            15000
        )
        // A speed angle of 255–285 degrees is a narrow cone around straight up in Leonids'
        // screen-angle convention. The tiny constant acceleration at 270 keeps pushing particles
        // upward.
        animate.setSpeedModuleAndAngleRange(0.25f, 0.4f, 255, 285)
        animate.setRotationSpeedRange(30f, 60f)
        animate.setAccelerationModuleAndAngleRange(5f * 0.000001f, 5f * 0.000001f, 270, 270)
        // Four particles per second, with an emitting time far longer than any session, so
        // emission effectively runs until onDetachedFromWindow stops it.
        animate.emit(
            // Phone 宽度的一半
            getScreenWidth() / 2,
            // 坐标上下的哪个位置
            viewHeight,
            4,
            1000000000
        )
        // Keeping each emitter here is the only way onDetachedFromWindow can reach it later.
        particleSystemList.add(animate)
    }

    private fun getScreenHeight(): Int {
        return DensityUtils.getScreenHeight(context)
    }

    private fun getScreenWidth(): Int {
        return DensityUtils.getScreenWidth(context)
    }


    private fun initAnimate() {
        iconList.forEach { icon ->
            animateTrigger(icon)
        }
    }

    private fun initSize() {
        viewAnimate.layoutParams.run {
            height = viewHeight
        }
    }


    /**
     * Cancels the running animation and stops emitting on every emitter before detaching, so
     * particles stop once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        particleSystemList.forEach { animate ->
            animate.cancel()
            animate.stopEmitting()
        }
        super.onDetachedFromWindow()
    }
}
