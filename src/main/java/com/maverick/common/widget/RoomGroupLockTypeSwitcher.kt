/*
 * Draws a two-tab switch between public room (type 0) and group room (type 3), with a background
 * pill that slides under the chosen tab. Tab taps pass through debounced listeners to
 * onPublicRoomClick or onGroupRoomClick. update moves the pill over 200 ms; each frame blends the
 * pill's tint, applies it and reports it through onUpdateColor, and the end action applies the
 * final color.
 */
package com.maverick.common.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.call.widget.DragLogger
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.layout_room_group_lock_type_switcher.view.*

class RoomGroupLockTypeSwitcher : ConstraintLayout {
    // Shared by every frame of both slides to blend the two tab colors.
    private val argbEvaluator = ArgbEvaluator()

    // Receives every blended color, so a host can tint other views in step. The default does
    // nothing.
    var onUpdateColor: (color: Int) -> Unit = {  }
    var onPublicRoomClick: (view : View) -> Unit = {  }
    var onGroupRoomClick: (view : View) -> Unit = {  }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(
        context,
        attributeSet
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_room_group_lock_type_switcher, this, true)
        initListener()
    }

    private fun initListener() {
        textPublicRoom.setOnClickListener(
            PublicRoomClickListener(false, textPublicRoom, 500L, false, this)
        )
        textGroupRoom.setOnClickListener(
            GroupRoomClickListener(false, textGroupRoom, 500L, false, this)
        )
    }

    // Blends colors by progress it: for type 0 from colorF5A623 toward color_FF0091FF, and for
    // type 3 the reverse, so 0.5 gives the halfway color. The default 1F yields the exact end
    // color, and other types are ignored.
    private fun onColorUpdateListener(
        type: Int,
        it: Float = 1F
    ) {
        // 0: public room, 3: group room
        when (type) {
            0 -> {
                val color = argbEvaluator.evaluate(
                    it,
                    resources.getColor(R.color.colorF5A623),
                    resources.getColor(R.color.color_FF0091FF)
                ) as Int
                onUpdateColor.invoke(color)
                setTabColor(color)
            }
            3 -> {
                val color = argbEvaluator.evaluate(
                    it,
                    resources.getColor(R.color.color_FF0091FF),
                    resources.getColor(R.color.colorF5A623)
                ) as Int
                onUpdateColor.invoke(color)
                setTabColor(color)
            }
        }
    }

    private fun setTabColor(color: Int) {
        val colorStateList = ColorStateList.valueOf(color)
        // A new tinted drawable is set on each call, and the !! throws if the resource cannot be
        // loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.btn_create_public_room)!!
        drawable.setTintList(colorStateList)
        viewSwitchBg.setBackgroundDrawable(drawable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running slide so its frame and end callbacks do not keep tinting after detach.
        viewSwitchBg.animate().cancel()
    }

    // Returns this so calls can be chained. Types other than 0 and 3 are only logged.
    fun update(type: Int): RoomGroupLockTypeSwitcher {
        DragLogger.logDragState(type, "--------roomGroupLockType===>")
        // 0: public room, 3: group room
        when (type) {
            0 -> {
                // The pill is already at the public position, so the final color is applied at
                // once instead of animating.
                if (viewSwitchBg.translationX == 0F) {
                    onColorUpdateListener(type)
                } else {
                    viewSwitchBg.animate()
                        .translationX(0F)
                        .setDuration(200L)
                        .setUpdateListener {
                            val currentPlayTime = it.currentPlayTime
                            // Progress is the elapsed play time over the 200 ms duration; for
                            // example, 50 ms gives 0.25.
                            val progress =
                                currentPlayTime.toFloat() / 200F
                            onColorUpdateListener(type, progress)
                        }
                        .withEndAction {
                            onColorUpdateListener(type)
                        }
                        .start()
                }

                textPublicRoom.setTextColor(Color.WHITE)
                textGroupRoom.setTextColor(context.getColorCompat(R.color.color_FF999999))
                textCreateRoomTip.setText(resources.getString(R.string.room_switch_type_public_group_title))
            }
            3 -> {
                // Deferred with post because the target offset is textPublicRoom's width, which
                // stays 0 until the view has been laid out.
                textPublicRoom.post {
                    // If the pill already sits under the group tab, nothing runs, including the
                    // text color and tip updates below.
                    if (viewSwitchBg.translationX != textPublicRoom.width.toFloat()) {
                        viewSwitchBg.animate()
                            .translationX(textPublicRoom.width.toFloat())
                            .setDuration(200L)
                            .setUpdateListener {
                                val currentPlayTime = it.currentPlayTime
                                val progress =
                                    currentPlayTime.toFloat() / 200F
                                onColorUpdateListener(type, progress)
                            }
                            .withEndAction {
                                onColorUpdateListener(type)
                            }
                            .start()

                        textGroupRoom.setTextColor(Color.WHITE)
                        textPublicRoom.setTextColor(context.getColorCompat(R.color.color_FF999999))
                        textCreateRoomTip.setText(resources.getString(R.string.room_switch_type_group_title))
                    }
                }
            }
        }

        return this
    }
}
