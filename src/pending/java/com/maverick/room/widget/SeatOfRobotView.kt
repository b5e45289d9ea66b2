/*
 * Draws one seat as a ConstraintLayout inflated from seat_of_robot_view, with a circular avatar, a
 * blurred copy of the same photo as background, a name label, two masks that reflect voice state,
 * and a video chat canvas. Every room dependency is read through roomViewActionManager on each
 * access, so callers must assign it before bindTo or any getter runs. bindTo applies every part in
 * one pass, using the seat together with the room manager's voice state, span size and strategy
 * type. The private update helpers repeat single parts of that pass.
 */
package com.maverick.room.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import bitmaps.ImageBlur
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room.utils.SpeakerSpanSizeStrategy
import com.maverick.videochat.controller.VideoChatUiController
import com.maverick.videochat.widget.VideoChatCanvasView
import de.hdodenhof.circleimageview.CircleImageView
import image.ImageLoader
import screen.ScreenMetrics
import com.maverick.base.kotlin_ext.setShown
import com.maverick.base.kotlin_ext.setVisible

/**
 * Child views are looked up by id on each use rather than cached, so each update acts on whatever
 * the inflated layout currently holds.
 */
class SeatOfRobotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Read through roomViewActionManager on every access, so it follows that manager's current
     * value and throws while roomViewActionManager is still unassigned.
     */
    private val speakerImageSizePercentageManager: SpeakerImageSizePercentageManager
        get() = roomViewActionManager.speakerImageSizePercentageManager

    private val speakerSpanSizeStrategyType: SpeakerSpanSizeStrategy.StrategyType?
        get() = roomManager.speakerSpanSizeStrategy.strategyType

    /**
     * Square decode size for the background target, computed once on first use: a 1080 px wide
     * screen gives 360, so the photo is requested at 360 by 360.
     */
    private val backgroundSize by lazy {
        ScreenMetrics.screenWidth(context) / 3
    }

    private val videoChatUiController: VideoChatUiController
        get() = roomViewActionManager.videoChatUiController

    /**
     * False when the strategy type is null or is any type other than Large.
     */
    private val isUsingLargeStrategy: Boolean
        get() = speakerSpanSizeStrategyType == SpeakerSpanSizeStrategy.StrategyType.Large

    init {
        LayoutInflater.from(context).inflate(R.layout.seat_of_robot_view, this, true)
    }

    /**
     * Must be assigned before bindTo or any getter in this view is used, because every room
     * dependency is read through it.
     */
    lateinit var roomViewActionManager: RoomViewActionManager

    /**
     * Maps the seat's voice state, looked up by rtcUid, onto the two masks and the avatar alpha.
     * States other than the four listed change nothing, so the masks from the previous state stay
     * as they were.
     */
    private fun updateSeatBackground(seat: Seat) {
        when (roomManager.getVoiceState(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                findViewById<FrameLayout>(R.id.viewMaskTop).setShown(false)
                findViewById<FrameLayout>(R.id.viewMaskBottom).setVisible(true)
                findViewById<FrameLayout>(R.id.viewRobotAvatar).alpha = 1.0f
            }
            VoiceState.TALKING -> {
                findViewById<FrameLayout>(R.id.viewMaskTop).setShown(false)
                findViewById<FrameLayout>(R.id.viewMaskBottom).setShown(false)
                findViewById<FrameLayout>(R.id.viewRobotAvatar).alpha = 1.0f
            }
            // Both mute states look the same: the top mask is shown and the avatar is faded to
            // half opacity.
            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                findViewById<FrameLayout>(R.id.viewMaskTop).setVisible(true)
                findViewById<FrameLayout>(R.id.viewMaskBottom).setShown(false)
                findViewById<FrameLayout>(R.id.viewRobotAvatar).alpha = 0.5f
            }
            else -> {
            }
        }
    }

    /**
     * Resizes the avatar to the percentages the size manager gives for this seat, then loads the
     * profile photo into the avatar and, at backgroundSize, into the blurred background.
     */
    private fun updateSpeakerImage(seat: Seat) {
        seat?.let {
            val params = findViewById<Guideline>(R.id.guidelineMiddle).layoutParams as LayoutParams

            val currentGuidelinePercent = params.guidePercent
            val expectedGuidelinePercent =
                speakerImageSizePercentageManager.guidelinePercent(seat)

            val lp =
                findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams as LayoutParams
            val currentPercent = lp.matchConstraintPercentWidth
            val expectedPercent = speakerImageSizePercentageManager.avatarSizePercent(seat)
            // Compared first so that an unchanged percent does not reassign the guideline's layout
            // params and request another layout.
            if (expectedGuidelinePercent != currentGuidelinePercent) {
                findViewById<Guideline>(R.id.guidelineMiddle).setGuidelinePercent(
                    expectedGuidelinePercent
                )
            }
            // Width and height take the same fraction of the parent; for example, 0.5 makes the
            // avatar half the parent's width and half its height. The params are assigned back so
            // the view lays out again with the new values.
            if (expectedPercent != currentPercent) {
                findViewById<FrameLayout>(R.id.viewRobotAvatar).apply {
                    val layoutParams =
                        findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams as LayoutParams
                    layoutParams.matchConstraintPercentWidth = expectedPercent
                    layoutParams.matchConstraintPercentHeight = expectedPercent
                    findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams = layoutParams
                }
            }
        }

        ImageLoader.with(findViewById<CircleImageView>(R.id.imageRobot))
            .load(seat.profilePhoto)
            .circleCrop()
            .into(findViewById<CircleImageView>(R.id.imageRobot))

        // A plain target receives the result instead of the ImageView, so the bitmap can pass
        // through ImageBlur.blur before imageBackground shows it.
        ImageLoader.with(findViewById<ImageView>(R.id.imageBackground))
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : SimpleTarget<Drawable>(backgroundSize, backgroundSize) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Only a BitmapDrawable result is blurred; any other Drawable type leaves the
                    // background unchanged.
                    (resource as? BitmapDrawable)?.let {
                        findViewById<ImageView>(R.id.imageBackground).setImageBitmap(
                            ImageBlur.blur(it.bitmap)
                        )
                    }
                }

                // On failure the error drawable set above is handed over. When that resource is a
                // BitmapDrawable it gets the same blur; otherwise the background keeps its
                // previous image.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    (errorDrawable as? BitmapDrawable)?.let {
                        findViewById<ImageView>(R.id.imageBackground).setImageBitmap(
                                ImageBlur.blur(it.bitmap)
                            )
                    }
                }
            })

        ImageLoader.with(findViewById<CircleImageView>(R.id.imageRobot))
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .circleCrop()
            .into(findViewById<CircleImageView>(R.id.imageRobot))
    }

    /**
     * Performs the same resize step as updateSpeakerImage but loads no images. With the default
     * null seat it does nothing.
     */
    private fun updateSpeakerImageConstraints(seat: Seat? = null) {
        seat?.let {
            val params = findViewById<Guideline>(R.id.guidelineMiddle).layoutParams as LayoutParams

            val currentGuidelinePercent = params.guidePercent
            val expectedGuidelinePercent =
                speakerImageSizePercentageManager.guidelinePercent(it)

            val lp =
                findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams as LayoutParams
            val currentPercent = lp.matchConstraintPercentWidth
            val expectedPercent = speakerImageSizePercentageManager.avatarSizePercent(it)
            if (expectedGuidelinePercent != currentGuidelinePercent) {
                findViewById<Guideline>(R.id.guidelineMiddle).setGuidelinePercent(
                    expectedGuidelinePercent
                )
            }
            if (expectedPercent != currentPercent) {
                findViewById<FrameLayout>(R.id.viewRobotAvatar).apply {
                    val layoutParams =
                        findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams as LayoutParams
                    layoutParams.matchConstraintPercentWidth = expectedPercent
                    layoutParams.matchConstraintPercentHeight = expectedPercent
                    findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Sets the name's visibility and text, picks the text size from the seat's span size and,
     * under the Large strategy, detaches the name view's bottom constraint.
     */
    private fun updateSpeakerName(seat: Seat) {
        // Own seat: shown unless in video chat; others: hidden while their video is focused
        val shouldShowSpeakerName = if (seat.isMySeat()) {
            !seat.isInVideoChat
        } else if (seat.isInVideoChat) {
            !isUsingLargeStrategy && !seat.isVideoChatFocused
        } else {
            !seat.isVideoChatFocused
        }
        // The nickname is written only when the label is shown, so a hidden label keeps its old
        // text.
        if (shouldShowSpeakerName) {
            findViewById<TextView>(R.id.textRobotName).text = seat.nickname
        }
        findViewById<LinearLayout>(R.id.viewRobotName).setVisible(shouldShowSpeakerName)
        // A span size of exactly 4 gives 12sp text and any other span gives 14sp; the Kotlin
        // textSize setter uses sp units.
        if (roomManager.getSpanSize(seat) == 4) {
            findViewById<TextView>(R.id.textRobotName).textSize = 12f
        } else {
            findViewById<TextView>(R.id.textRobotName).textSize = 14f
        }
        // Reads strategyType directly rather than through isUsingLargeStrategy; both give the same
        // Large test.
        when (roomManager.speakerSpanSizeStrategy.strategyType) {
            SpeakerSpanSizeStrategy.StrategyType.Large -> {
                // Cloning copies the current constraints of all children, so clearing BOTTOM on
                // viewSpeakerName and applying the set changes only that one constraint.
                ConstraintSet().also {
                    it.clone(this)
                    it.clear(R.id.viewSpeakerName, ConstraintSet.BOTTOM)
                    it.applyTo(this)
                }
                // Drops any stored constraint set so it is not reapplied over these changes on the
                // next measure. The non-Large branch does nothing, so a bottom constraint cleared
                // once stays cleared for this view.
                setConstraintSet(null)
                requestLayout()
            }
            else -> {
            }
        }
    }

    /**
     * Binds the whole seat in order: name, then avatar sizing, then images, voice masks and
     * finally the video chat canvas. For example, another user's seat that is in video chat but
     * not focused shows its name under a non-Large strategy and hides it under Large.
     */
    fun bindTo(seat: Seat) {
        // Own seat: shown unless in video chat; others: hidden while their video is focused
        val shouldShowSpeakerName = if (seat.isMySeat()) {
            !seat.isInVideoChat
        } else if (seat.isInVideoChat) {
            !isUsingLargeStrategy && !seat.isVideoChatFocused
        } else {
            !seat.isVideoChatFocused
        }
        if (shouldShowSpeakerName) {
            findViewById<TextView>(R.id.textRobotName).text = seat.nickname
        }
        findViewById<LinearLayout>(R.id.viewRobotName).setVisible(shouldShowSpeakerName)
        if (roomManager.getSpanSize(seat) == 4) {
            findViewById<TextView>(R.id.textRobotName).textSize = 12f
        } else {
            findViewById<TextView>(R.id.textRobotName).textSize = 14f
        }
        when (roomManager.speakerSpanSizeStrategy.strategyType) {
            SpeakerSpanSizeStrategy.StrategyType.Large -> {
                ConstraintSet().also {
                    it.clone(this)
                    it.clear(R.id.viewSpeakerName, ConstraintSet.BOTTOM)
                    it.applyTo(this)
                }
                setConstraintSet(null)
                requestLayout()
            }
            else -> {
            }
        }
        // run only scopes the local values. This block mirrors updateSpeakerImageConstraints with
        // a non-null seat.
        run {
            val params = findViewById<Guideline>(R.id.guidelineMiddle).layoutParams as LayoutParams

            val currentGuidelinePercent = params.guidePercent
            val expectedGuidelinePercent =
                speakerImageSizePercentageManager.guidelinePercent(seat)

            val lp =
                findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams as LayoutParams
            val currentPercent = lp.matchConstraintPercentWidth
            val expectedPercent = speakerImageSizePercentageManager.avatarSizePercent(seat)
            if (expectedGuidelinePercent != currentGuidelinePercent) {
                findViewById<Guideline>(R.id.guidelineMiddle).setGuidelinePercent(
                    expectedGuidelinePercent
                )
            }
            // The percentages come from the size manager for each seat, so a seat that changes
            // span or strategy moves both the guideline and the avatar size here.
            if (expectedPercent != currentPercent) {
                findViewById<FrameLayout>(R.id.viewRobotAvatar).apply {
                    val layoutParams =
                        findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams as LayoutParams
                    layoutParams.matchConstraintPercentWidth = expectedPercent
                    layoutParams.matchConstraintPercentHeight = expectedPercent
                    findViewById<FrameLayout>(R.id.viewRobotAvatar).layoutParams = layoutParams
                }
            }
        }

        ImageLoader.with(findViewById<CircleImageView>(R.id.imageRobot))
            .load(seat.profilePhoto)
            .circleCrop()
            .into(findViewById<CircleImageView>(R.id.imageRobot))

        ImageLoader.with(findViewById<ImageView>(R.id.imageBackground))
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : SimpleTarget<Drawable>(backgroundSize, backgroundSize) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Only a BitmapDrawable result is blurred; any other Drawable type, such as an
                    // animated image, leaves the background unchanged.
                    (resource as? BitmapDrawable)?.let {
                        findViewById<ImageView>(R.id.imageBackground).setImageBitmap(
                            ImageBlur.blur(it.bitmap)
                        )
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    (errorDrawable as? BitmapDrawable)?.let {
                        findViewById<ImageView>(R.id.imageBackground).setImageBitmap(ImageBlur.blur(it.bitmap))
                    }
                }
            })

        ImageLoader.with(findViewById<CircleImageView>(R.id.imageRobot))
            .load(seat.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .circleCrop()
            .into(findViewById<CircleImageView>(R.id.imageRobot))

        // Voice state is looked up by rtcUid only at bind time. A later change needs another bind,
        // or updateSeatBackground, before the masks follow it.
        when (roomManager.getVoiceState(seat.rtcUid)) {
            VoiceState.REGULAR -> {
                findViewById<FrameLayout>(R.id.viewMaskTop).setShown(false)
                findViewById<FrameLayout>(R.id.viewMaskBottom).setVisible(true)
                findViewById<FrameLayout>(R.id.viewRobotAvatar).alpha = 1.0f
            }
            VoiceState.TALKING -> {
                findViewById<FrameLayout>(R.id.viewMaskTop).setShown(false)
                findViewById<FrameLayout>(R.id.viewMaskBottom).setShown(false)
                findViewById<FrameLayout>(R.id.viewRobotAvatar).alpha = 1.0f
            }
            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                findViewById<FrameLayout>(R.id.viewMaskTop).setVisible(true)
                findViewById<FrameLayout>(R.id.viewMaskBottom).setShown(false)
                findViewById<FrameLayout>(R.id.viewRobotAvatar).alpha = 0.5f
            }
            else -> {
            }
        }

        // The controller is set before update so the canvas renders this seat with it. The lookup
        // may yield null, which is passed on as is.
        findViewById<VideoChatCanvasView>(R.id.viewVideoChatCanvasForRobot).setVideoChatUiController(
            videoChatUiController = getVideoChatUiController(seat)
        )
        findViewById<VideoChatCanvasView>(R.id.viewVideoChatCanvasForRobot).update(
            seat = seat,
            isUsingLargeStrategy = isUsingLargeStrategy
        )
    }

    /**
     * Public so callers can reach the room manager through this view. Like the other getters, it
     * requires roomViewActionManager to be set.
     */
    val roomManager: RoomManagerImpl
        get() = roomViewActionManager.roomManager

    /**
     * Every seat drawn by this view uses the entry of videoChatControllers under the key "robot",
     * which may be null.
     */
    private fun getVideoChatUiController(seat: Seat): VideoChatUiController? {
        return roomViewActionManager.videoChatControllers["robot"]
    }
}
