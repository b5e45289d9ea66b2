/*
 * Shows a three-option room-type selector: a sliding highlight moves under the chosen label, and
 * its tint and the tip text follow the choice. Callers set the click callbacks and onUpdateColor,
 * then call update with a type. update slides viewBg to an offset taken from the label widths. On
 * each frame of the 200 ms slide, elapsed time is passed as a fraction to onColorUpdateListener,
 * which blends two colors, reports the result, re-tints viewBg and sets the tip text.
 */
package com.maverick.common.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.clickWithDebounce
import com.maverick.base.kotlin_ext.colorOf
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.CoverView
import com.maverick.lobby.R

class RoomLockTypeSwitcher @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Runs before the property initializers below, so it must not use argbEvaluator or the
     * callbacks; the click lambdas read the callbacks only at click time, so callbacks assigned
     * later still take effect.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_lock_type_switcher, this, true)
        initListener()
    }

    private val argbEvaluator = ArgbEvaluator()

    /**
     * Receives the blended tint on every animation frame and once more at the end, so it runs many
     * times per switch.
     */
    var onUpdateColor: (color: Int) -> Unit = {}
    var onPublicRoomClick: (View) -> Unit = {}
    var onFriendRoomClick: (View) -> Unit = {}
    var onLockedRoomClick: (View) -> Unit = {}

    private fun initListener() {
        findViewById<TextView>(R.id.textPublicRoom).clickWithDebounce {
            onPublicRoomClick.invoke(it)
        }

        findViewById<TextView>(R.id.textFriendsRoom).clickWithDebounce {
            onFriendRoomClick.invoke(it)
        }

        findViewById<TextView>(R.id.textLockedRoom).clickWithDebounce {
            onLockedRoomClick.invoke(it)
        }
    }

    /**
     * Picks a color pair by type and blends it by currentProgress; the default 1f gives exactly
     * the end color. For example, 100 ms into the 200 ms slide the progress is 0.5, which gives
     * the color halfway between the pair. Types other than 0, 1 and 2 change nothing.
     */
    private fun onColorUpdateListener(type: Int, currentProgress: Float = 1f) {
        when (type) {
            0 -> {
                val colorStart = resources.getColor(R.color.color_FF32C5FF)
                val colorEnd = resources.getColor(R.color.color_FF0091FF)
                val newColor =
                    argbEvaluator.evaluate(currentProgress, colorStart, colorEnd) as Int
                onUpdateColor.invoke(newColor)
                setTabColor(newColor)
                findViewById<TextView>(R.id.textCreateRoomTip).text =
                    resources.getString(R.string.room_create_public_desc)
            }
            1 -> {
                val colorStart = resources.getColor(R.color.color_FF32C5FF)
                val colorEnd = resources.getColor(R.color.color_FFB620E0)
                val newColor =
                    argbEvaluator.evaluate(currentProgress, colorStart, colorEnd) as Int
                onUpdateColor.invoke(newColor)
                setTabColor(newColor)
                findViewById<TextView>(R.id.textCreateRoomTip).text =
                    resources.getString(R.string.room_create_private_desc)
            }
            2 -> {
                val colorStart = resources.getColor(R.color.color_FF0091FF)
                val colorEnd = resources.getColor(R.color.color_FF32C5FF)
                val newColor =
                    argbEvaluator.evaluate(currentProgress, colorStart, colorEnd) as Int
                onUpdateColor.invoke(newColor)
                setTabColor(newColor)
                findViewById<TextView>(R.id.textCreateRoomTip).text =
                    resources.getString(R.string.room_common_friends_subtitle)
            }
        }
    }

    /**
     * Loads the drawable again on each call, tints it and sets it as viewBg's background, so the
     * highlight carries the current blend while it slides.
     */
    private fun setTabColor(color: Int) {
        val colorStateList = ColorStateList.valueOf(color)
        var drawable = ContextCompat.getDrawable(context, R.drawable.btn_create_public_room)
        drawable = drawable!!.apply {
            setTintList(colorStateList)
        }
        findViewById<View>(R.id.viewBg).background = drawable
    }

    /**
     * A cancelled animation makes no further update-listener calls and skips its end action, so
     * onUpdateColor is not invoked after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<View>(R.id.viewBg).animate().cancel()
    }

    fun setUiVisible(visible: Boolean) {
        findViewById<CoverView>(R.id.coverCreateRoomTop).setVisible(visible)
        findViewById<TextView>(R.id.textCreateRoomTip).setVisible(visible)
    }

    // type: 0 = public room, 1 = locked room, 2 = friends room
    fun update(type: Int): RoomLockTypeSwitcher {
        // Used both as the animation length and as the divisor that turns currentPlayTime into the
        // color progress.
        val duration = 200L
        when (type) {
            0 -> {
                // Already at the leftmost slot, so only the final color and tip are applied,
                // without animating.
                if (findViewById<View>(R.id.viewBg).translationX == 0f) {
                    onColorUpdateListener(type)
                } else {
                    findViewById<View>(R.id.viewBg)
                        .animate()
                        .translationX(0f)
                        .setInterpolator(OvershootInterpolator(0.8f))
                        .setDuration(duration)
                        .setUpdateListener {
                            // Progress comes from elapsed time, not from the overshooting
                            // translation, so the color blends linearly while the slide
                            // overshoots.
                            onColorUpdateListener(type, it.currentPlayTime / duration.toFloat())
                        }
                        .withEndAction {
                            // The final call with progress 1f lands exactly on the end color.
                            onColorUpdateListener(type)
                        }
                        .start()
                }
                // For type 0 the label colors are set at once, whether or not a slide ran.
                findViewById<TextView>(R.id.textPublicRoom).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.textFriendsRoom)
                    .setTextColor(colorOf(context, R.color.color_FF999999))
                findViewById<TextView>(R.id.textLockedRoom)
                    .setTextColor(colorOf(context, R.color.color_FF999999))
            }
            1 -> {
                // Posted so the label widths are read after layout, because before the first
                // layout they are still zero.
                findViewById<TextView>(R.id.textLockedRoom).post {
                    // The target is the sum of both label widths, e.g. 120 + 100 = 220 px; if
                    // viewBg is already there, nothing changes, including the colors, tip and
                    // labels.
                    if (findViewById<View>(R.id.viewBg).translationX !=
                        findViewById<TextView>(R.id.textFriendsRoom).width.toFloat() +
                        findViewById<TextView>(R.id.textLockedRoom).width
                    ) {
                        findViewById<View>(R.id.viewBg).animate()
                            .translationX(
                                findViewById<TextView>(R.id.textFriendsRoom).width.toFloat() +
                                        findViewById<TextView>(R.id.textLockedRoom).width
                            )
                            .setInterpolator(OvershootInterpolator(0.8f))
                            .setDuration(duration)
                            .setUpdateListener {
                                onColorUpdateListener(
                                    type,
                                    it.currentPlayTime / duration.toFloat()
                                )
                            }
                            .withEndAction {
                                onColorUpdateListener(type)
                            }
                            .start()
                        findViewById<TextView>(R.id.textPublicRoom)
                            .setTextColor(colorOf(context, R.color.color_FF999999))
                        findViewById<TextView>(R.id.textFriendsRoom)
                            .setTextColor(colorOf(context, R.color.color_FF999999))
                        findViewById<TextView>(R.id.textLockedRoom).setTextColor(Color.WHITE)
                    }
                }
            }
            2 -> {
                // Posted for the same reason as type 1; here the target is only the friends label
                // width, e.g. 120 px.
                findViewById<TextView>(R.id.textFriendsRoom).post {
                    if (findViewById<View>(R.id.viewBg).translationX !=
                        findViewById<TextView>(R.id.textFriendsRoom).width.toFloat()) {
                        findViewById<View>(R.id.viewBg).animate()
                            .translationX(findViewById<TextView>(R.id.textFriendsRoom).width.toFloat())
                            .setInterpolator(OvershootInterpolator())
                            .setDuration(duration)
                            .setUpdateListener {
                                onColorUpdateListener(
                                    type,
                                    it.currentPlayTime / duration.toFloat()
                                )
                            }.withEndAction {
                                onColorUpdateListener(type)
                            }
                            .start()
                        findViewById<TextView>(R.id.textPublicRoom)
                            .setTextColor(colorOf(context, R.color.color_FF999999))
                        findViewById<TextView>(R.id.textFriendsRoom).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.textLockedRoom)
                            .setTextColor(colorOf(context, R.color.color_FF999999))
                    }
                }
            }
        }

        // Returns this for chaining; for types 1 and 2 the slide starts later, when the posted
        // block runs.
        return this
    }
}
