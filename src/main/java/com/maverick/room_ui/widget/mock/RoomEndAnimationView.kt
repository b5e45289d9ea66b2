package com.maverick.room_ui.widget.mock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.plattysoft.leonids.ParticleSystem
import kotlinx.android.synthetic.main.view_room_end_animation.view.*

class RoomEndAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null

) : ConstraintLayout(context, attrs) {
    private val TAG = "RoomEndAnimationView"
    private var viewHeight = 0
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
    )
    private var particleSystemList = mutableListOf<ParticleSystem>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_room_end_animation, this, true)
    }

    /**
     * The default y is read when the call is made, so it only picks up the height after
     * initAnimate has stored it.
     */
    private fun animateTrigger(icon: Int,
                               y: Int = viewHeight) {
        LogUtil.debug("viewHeight=$viewHeight-----${viewAnimate.height}----${SizeUtils.dp2px(200f)}")
        // Each icon gets its own system with up to 1000 particles living 15000 ms, so all twelve
        // icons run side by side.
        val particleSystem = ParticleSystem(viewAnimate, 1000,
            ContextCompat.getDrawable(context, icon),
            15000).apply {
            setSpeedModuleAndAngleRange(0.25f, 0.4f, minAngle, maxAngle)
            // Each particle spins at 30 to 60 degrees per second and falls with a tiny constant
            // downward (270 degree) acceleration; check these numbers visually before changing.
            setRotationSpeedRange(30f, 60f)
            setAccelerationModuleAndAngleRange(0.000005f, 0.000005f,
                270, 270)
            // Emit from the horizontal centre of the screen at the given height
            emit(ScreenUtils.getScreenWidth() / 2, y, 4, 1000000000)
        }
        particleSystemList.add(particleSystem)
    }

    private fun initSize() {
        viewAnimate.layoutParams.height = viewHeight
    }

    private var minAngle = 0
    private var maxAngle = 0
    /**
     * Fields are stored before initSize and the emit loop, because animateTrigger reads minAngle
     * and maxAngle from them; calling it earlier would emit at angle 0.
     */
    fun initAnimate(viewHeight: Int = ScreenUtils.getScreenHeight() + SizeUtils.dp2px(20f),
                       minAngle: Int = 255,
                       maxAngle: Int = 285) {
        this.viewHeight = viewHeight
        this.minAngle = minAngle
        this.maxAngle = maxAngle

        initSize()
        // Every call adds new systems to particleSystemList and never clears it, so calling
        // initAnimate again stacks emitters on top of the running ones.
        iconList.forEach {
            animateTrigger(it, viewHeight)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Every system is cancelled, which removes its particles at once; cancelling one that is not
     * running does nothing. The systems stay in the list afterwards.
     */
    fun removeParticleSystem() {
        particleSystemList.forEach {
            it.cancel()
        }
    }
}
