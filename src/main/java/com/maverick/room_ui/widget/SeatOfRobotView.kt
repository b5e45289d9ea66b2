/*
 * Renders one robot seat in a room: it sizes the robot avatar, loads the seat's profile photo into
 * a sharp foreground and a blurred background, shows voice-state masks and hooks up a video
 * canvas. bindTo is the entry point and runs the image update, the mask update and the canvas
 * binding, in that order, for the given Seat. Sizes come from the speaker image size percentage
 * manager and voice state from the room manager. Both are reached through roomViewActionManager,
 * which must be assigned before the first bind. The single Glide target field is shared across
 * binds, so each new photo load first clears the one before.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.kotlin_ext.setHiddenState
import com.maverick.base.kotlin_ext.setVisibleState
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.DensityUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.videochat.controller.VideoChatUiController
import kotlinx.android.synthetic.main.seat_of_robot_view.view.*

class SeatOfRobotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // Inflated once at construction; the synthetic view properties used below all read from
        // this inflated tree.
        LayoutInflater.from(context).inflate(R.layout.seat_of_robot_view, this, true)
    }

    // Every bind reads this property, so binding before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var roomViewActionManager: RoomUiDelegate

    // Computed once on first use with integer division; e.g. a 1080 px wide screen gives 1080 / 3
    // = 360, so Glide is asked for a 360 x 360 image.
    private val backgroundSize: Int by lazy {
        DensityUtil.getScreenWidth(context) / 3
    }

    // Holds the current photo load so the next bind can clear it; it is null until the first load
    // starts.
    private var robotImageTarget: CustomTarget<Drawable>? = null

    fun getRoomManager(): RoomManagerImpl = roomViewActionManager.roomManager
    private fun getSpeakerImageSizePercentageManager(): SpeakerImageSizePercentageManager {
        return roomViewActionManager.speakerImageSizePercentageManager
    }
    // Only the seat whose userId is "robot_user_id_2" gets a controller, looked up under
    // "welcome_robot". Any other seat gets null, which bindTo passes straight to the canvas.
    private fun getVideoChatUiController(seat: Seat): VideoChatUiController?{
        return when(seat.userId){
            "robot_user_id_2" -> {
                roomViewActionManager.videoChatControllers["welcome_robot"]
            }
            else -> {
                null
            }
        }
    }

    // Picks the top and bottom mask states from the voice state looked up by rtcUid. Each of the
    // three handled branches resets the avatar to full opacity, while any other state leaves the
    // masks and alpha as they were.
    private fun updateSeatBackground(seat: Seat) {
        when (getRoomManager().getVoiceState(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                viewMaskTop.setVisibleState(false)
                viewMaskBottom.setHiddenState(true)
                viewRobotAvatar.alpha = 1.0f
            }
            VoiceState.TALKING -> {
                viewMaskTop.setVisibleState(false)
                viewMaskBottom.setVisibleState(true)
                viewRobotAvatar.alpha = 1.0f
            }
            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                viewMaskTop.setHiddenState(false)
                viewMaskBottom.setVisibleState(true)
                viewRobotAvatar.alpha = 1.0f
            }
            else -> {
            }
        }
    }


    private fun updateSpeakerImage(seat: Seat) {
        seat?.let {
            // The current guideline and avatar percents are compared with the computed ones, so
            // layout params are only written when a value changes; assigning layoutParams requests
            // a new layout.
            val imageContainerPercent = (guidelineMiddle.layoutParams as LayoutParams).guidePercent

            val percent =
                getSpeakerImageSizePercentageManager().computeImageSizePercent(it)
            val levelPercent = (viewRobotAvatar.layoutParams as LayoutParams).matchConstraintPercentWidth

            val strategyPercent =
                getSpeakerImageSizePercentageManager().computeStrategyPercent(
                    it
                )

            if (percent != imageContainerPercent) {
                guidelineMiddle.setGuidelinePercent(percent)
            }
            if (strategyPercent != levelPercent) {
                // Width and height get the same percent, so both dimensions scale together.
                viewRobotAvatar.layoutParams = (viewRobotAvatar.layoutParams as LayoutParams).apply {
                    matchConstraintPercentWidth = strategyPercent
                    matchConstraintPercentHeight = strategyPercent
                }
            }
        }

        // Clearing the previous target stops an earlier photo request from delivering into these
        // views after a rebind; Glide then calls that target's onLoadCleared, which puts the
        // placeholder back in imageRobot.
        robotImageTarget?.let { Glide.with(imageBackground).clear(it) }
        robotImageTarget = GlideUtils.with(imageBackground).load(seat.profilePhoto).placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : CustomTarget<Drawable>(backgroundSize, backgroundSize) {
                // Glide passes the error drawable set above. Only when it is a BitmapDrawable are
                // the foreground and the blurred background updated; otherwise both views keep
                // their current content.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    val bitmapDrawable = errorDrawable as? BitmapDrawable
                    bitmapDrawable?.let {
                        imageRobot.setImageDrawable(errorDrawable)
                        imageBackground.setImageBitmap(it.bitmap.blur())
                    }
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // Glide is asked for a Drawable; only a BitmapDrawable is blurred into the
                    // background, any other drawable (an animated image) is shown as it is.
                    val bitmapDrawable = resource as? BitmapDrawable
                    imageRobot.setImageDrawable(resource)
                    bitmapDrawable?.let { imageBackground.setImageBitmap(it.bitmap.blur()) }
                }

                // The loaded drawable may be recycled once the load is cleared, so the robot image
                // goes back to the placeholder; the background holds its own blurred copy.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageRobot.setImageDrawable(placeholder)
                }

            })
    }

    // Applies the same guideline and avatar percent logic as updateSpeakerImage without loading a
    // photo; with the default null seat it changes nothing.
    private fun updateSpeakerImageConstraints(seat: Seat? = null) {
        seat?.let {
            val imageContainerPercent = (guidelineMiddle.layoutParams as LayoutParams).guidePercent

            val percent =
                getSpeakerImageSizePercentageManager().computeImageSizePercent(it)
            val levelPercent = (viewRobotAvatar.layoutParams as LayoutParams).matchConstraintPercentWidth

            val strategyPercent =
                getSpeakerImageSizePercentageManager().computeStrategyPercent(
                    it
                )


            if (percent != imageContainerPercent) {
                guidelineMiddle.setGuidelinePercent(percent)
            }
            if (strategyPercent != levelPercent) {
                viewRobotAvatar.layoutParams = (viewRobotAvatar.layoutParams as LayoutParams).apply {
                    matchConstraintPercentWidth = strategyPercent
                    matchConstraintPercentHeight = strategyPercent
                }
            }
        }
    }

    // Every step reads the given seat afresh, so rebinding with another seat replaces the photo
    // load, re-evaluates the masks and rebinds the canvas to that seat's controller or to null.
    fun bindTo(seat: Seat) {
        updateSpeakerImage(seat)
        updateSeatBackground(seat)

        viewVideoChatCanvasForRobot.bindController(getVideoChatUiController(seat))
        viewVideoChatCanvasForRobot.update(seat)

    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

}
