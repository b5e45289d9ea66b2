/*
 * Two-option toggle between public and private group types that slides a background pill and
 * blends its tint between two colors. update(type) starts a ViewPropertyAnimator on the pill; each
 * frame turns elapsed play time into a fraction and passes it to onColorUpdateListener, which
 * interpolates with ArgbEvaluator, retints the pill and reports the color to onUpdateColor. The
 * end action repeats this with fraction 1 so the last color is exact, and detaching the view
 * cancels any running slide.
 */
package com.maverick.group.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.lobby.R

/**
 * Type codes accepted by update; any other value makes both update and onColorUpdateListener do
 * nothing.
 */
private const val SWITCH_PUBLIC_GROUP = 1
private const val SWITCH_PRIVATE_GROUP = 2

/**
 * Slide length in milliseconds, also used to turn currentPlayTime into a fraction, e.g. 100 ms
 * into the run gives 0.5.
 */
private const val SWITCH_ANIMATOR_DURATION = 200L

class GroupTypeSwitcher : ConstraintLayout {
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Optional callback that receives every interpolated color, including the final one; when null
     * only the pill is tinted.
     */
    var onUpdateColor: ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_group_lock_type_switcher, this, true)
    }

    /**
     * For public, fraction 0 gives color_FF32C5FF and 1 gives color_FF6236FF; private runs the
     * same pair the other way. The default fraction of 1 jumps straight to the end color.
     */
    private fun onColorUpdateListener(type: Int, fraction: Float = 1f) = when (type) {
        SWITCH_PUBLIC_GROUP -> (argbEvaluator.evaluate(
            fraction,
            resources.getColor(R.color.color_FF32C5FF),
            resources.getColor(R.color.color_FF6236FF)
        ) as Int).let {
            onUpdateColor?.invoke(it)
            setTabColor(it)
        }
        SWITCH_PRIVATE_GROUP -> (argbEvaluator.evaluate(
            fraction,
            resources.getColor(R.color.color_FF6236FF),
            resources.getColor(R.color.color_FF32C5FF)
        ) as Int).let {
            onUpdateColor?.invoke(it)
            setTabColor(it)
        }
        else -> {
        }
    }

    private fun setTabColor(color: Int) {
        val colorList = ColorStateList.valueOf(color)
        // A fresh drawable is fetched and mutated on each call, so every frame's tint applies to its own copy.
        val drawable = ContextCompat.getDrawable(context, R.drawable.btn_create_public_group)?.mutate()
        drawable!!.setTintList(colorList)
        findViewById<View>(R.id.viewSwitchBg).setBackgroundDrawable(drawable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the pill's running slide; ViewPropertyAnimator skips withEndAction on cancel, so
        // no end color is applied after detach.
        findViewById<View>(R.id.viewSwitchBg).animate().cancel()
    }

    /**
     * Returns this so calls can be chained. Each branch slides only when the pill is not already
     * at its target: the public label's width for public, 0 for private.
     */
    fun update(type: Int) = apply {
        when (type) {
            SWITCH_PUBLIC_GROUP -> {
                // Posting waits until the label has been laid out, so its width is measured before
                // being used as the target offset. If the pill is already there nothing happens,
                // whereas the private branch still applies its final color.
                findViewById<TextView>(R.id.textPublicGroup).post {
                    if (findViewById<View>(R.id.viewSwitchBg).translationX != findViewById<TextView>(R.id.textPublicGroup).width.toFloat()) {
                        findViewById<View>(R.id.viewSwitchBg).animate()
                            .translationX(findViewById<TextView>(R.id.textPublicGroup).width.toFloat())
                            .setDuration(SWITCH_ANIMATOR_DURATION).setUpdateListener { anim ->
                                val fraction = anim.currentPlayTime / SWITCH_ANIMATOR_DURATION.toFloat()
                                onColorUpdateListener(type, fraction = fraction)
                            }.withEndAction { onColorUpdateListener(type) }.start()
                        // Label colors and the tip text switch as soon as the slide starts, not
                        // when it ends.
                        findViewById<TextView>(R.id.textPrivateGroup).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.textPublicGroup).setTextColor(context.getColorCompat(R.color.color_FF999999))
                        findViewById<TextView>(R.id.textCreateGroupTip).text = context.getString(R.string.groups_type_private_subtitle)
                    }
                }

            }
            SWITCH_PRIVATE_GROUP -> {
                // When the pill is already at 0 no slide runs, but the final private tint is still
                // applied, so even a first call paints the pill.
                if (findViewById<View>(R.id.viewSwitchBg).translationX != 0f) {
                    findViewById<View>(R.id.viewSwitchBg).animate().translationX(0f)
                        .setDuration(SWITCH_ANIMATOR_DURATION).setUpdateListener { anim ->
                            val fraction = anim.currentPlayTime / SWITCH_ANIMATOR_DURATION.toFloat()
                            onColorUpdateListener(type, fraction = fraction)
                        }.withEndAction { onColorUpdateListener(type) }.start()
                    findViewById<TextView>(R.id.textPublicGroup).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.textPrivateGroup).setTextColor(context.getColorCompat(R.color.color_FF999999))
                    findViewById<TextView>(R.id.textCreateGroupTip).text = context.getString(R.string.groups_type_public_subtitle)
                } else {
                    onColorUpdateListener(type)
                }
            }
            else -> {
            }
        }
    }
}
