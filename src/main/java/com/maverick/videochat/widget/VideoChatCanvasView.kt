/*
 * Shows one seat's video chat tile: the seat's video surface, a blurred profile-photo backdrop, a
 * paused hint and an exit-focus button. A VideoChatUiController set through bindController
 * attaches video to the container and performs the seat actions; until one is bound, those calls
 * do nothing. Each update call stores the seat and refreshes visibility, backdrop, video and hint
 * from the seat's videoChatState and flags. Taps on the tile post RxBus events or toggle focus for
 * the stored seat. Detaching clears the video container.
 */
package com.maverick.videochat.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.kotlin_ext.isContextValid
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.videochat.controller.VideoChatUiController
import app.event.RoomStateEvent
import events.RoomSubjectEvent
import kotlinx.android.synthetic.main.video_chat_canvas_view.view.*
import com.bumptech.glide.request.transition.Transition

class VideoChatCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * One third of the screen width in pixels, used as the square size of the Glide target; for
     * example, a 1080 px wide screen gives 360x360. It is computed on first use.
     */
    private val backgroundSize by lazy { DensityUtil.getScreenWidth(context) / 3 }

    /**
     * Stays null until bindController is called, so video setup and seat actions are skipped until
     * then; the setter logs the previous controller whenever a different one is assigned.
     */
    private var videoChatUiController: VideoChatUiController? = null
        set(value) {
            if (field != value) {
                LogUtil.debugWithTag("VideoChatCanvasView", field.toString())
            }
            field = value
        }

    /**
     * The last seat passed to update; the tap handlers act on it and do nothing before the first
     * update.
     */
    private var currentSeat: Seat? = null

    /**
     * Read only inside update, where true tags the canvas "float" and keeps the exit-focus button
     * hidden; a change takes effect at the next update.
     */
    var isUsingByPiP = false

    init {
        LayoutInflater.from(context).inflate(R.layout.video_chat_canvas_view, this, true)

        setOnTouchListener(object : SimpleMultiTouchListener(300, 1) {
            override fun onDoubleClick(view: View?, event: MotionEvent?) {
                // Focus toggling needs more than one room member, so with a single member a double
                // tap does nothing.
                if (RoomModule.getService().getRoomMembersCount() > 1) {
                    currentSeat?.let { seat ->
                        videoChatUiController?.roomBasicActions?.let { actions ->
                            actions.updateSeatState(seat, !seat.isVideoChatFocused)
                            // The flag is read after updateSeatState returns, so the event is
                            // posted only if the seat reports focus at that point.
                            if (seat.isVideoChatFocused) {
                                RxBus.getInstance().subject.onNext(RoomSubjectEvent(seat, true))
                            }
                        }
                    }
                }

            }

            override fun onSingleClick(view: View?, event: MotionEvent?) {

                // A single tap posts the seat's state event whatever the member count.
                currentSeat?.let { seat ->
                    RxBus.getInstance().subject.onNext(RoomStateEvent(seat))
                }
            }
        })

        imageExitFocusMode.setOnClickListener { view ->
            ClickLogUtil.log(view, "it.toString()", "APP_CLICK_TAG")
            // Ignore repeated taps within 500 ms
            val uptimeMillis = SystemClock.uptimeMillis()
            // Taps within 500 ms of the last accepted tap are dropped, and a Checkable view skips
            // this check. The time is recorded only for accepted taps: with taps at 1000, 1300 and
            // 1600 ms, the second gives 300 and is dropped, and the third gives 600 and passes.
            if (ClickTimeTracker.getElapsedSinceLastClick(imageExitFocusMode, uptimeMillis) > 500L ||
                imageExitFocusMode is Checkable
            ) {
                imageExitFocusMode.setLastClickTime(uptimeMillis)
                currentSeat?.let { seat ->
                    videoChatUiController?.roomBasicActions?.updateSeatState(seat, false)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the container on detach means that video is attached again only when a later
        // update sees the Resumed state.
        viewCanvasToDraw.removeAllViews()
    }

    fun update(seat: Seat) {
        // The seat is stored before anything else so that the tap handlers see the newest seat.
        currentSeat = seat
        setVisible(seat.isInVideoChat)

        if (!seat.isMySeat()) {
            // Only remote seats are passed to the controller here; the local seat skips this call.
            videoChatUiController?.startMissedRemoteVideoChat(seat)
        }

        updateOverlayViews(seat)
        updateVideoView(seat)

        updatePausedHint(seat)
    }

    /**
     * The hint is visible only in the Paused state; every other state hides it.
     */
    private fun updatePausedHint(seat: Seat) {
        when (seat.videoChatState) {
            Seat.VideoChatState.Resumed -> {
                viewVideoChatPausedHint.setVisible(false)
            }
            Seat.VideoChatState.Paused -> {
                viewVideoChatPausedHint.setVisible(true)
            }
            Seat.VideoChatState.Started -> {
                viewVideoChatPausedHint.setVisible(false)
            }
            Seat.VideoChatState.Stopped -> {
                viewVideoChatPausedHint.setVisible(false)
            }
        }
    }

    /**
     * Only Resumed attaches video through the controller. Stopped also removes the container's
     * children, while Started and Paused only hide the container and keep its children.
     */
    private fun updateVideoView(seat: Seat) {
        when (seat.videoChatState) {
            Seat.VideoChatState.Resumed -> {
                LogUtil.debugWithTag("rtc-video", "seat ${seat.nickname} videoChatState: ${seat.videoChatState} show canvas")
                if (isUsingByPiP) {
                    // The tag is set before setupVideoContainer, so it is already present when the
                    // controller receives the container.
                    viewCanvasToDraw.tag = "float"
                }

                videoChatUiController?.setupVideoContainer(seat, viewCanvasToDraw)

                viewCanvasToDraw.setVisible(true)
            }
            Seat.VideoChatState.Stopped -> {
                viewCanvasToDraw.removeAllViews()
                LogUtil.debugWithTag("rtc-video", "seat ${seat.nickname} videoChatState: ${seat.videoChatState} hide canvas")
                viewCanvasToDraw.setVisible(false)
            }
            else -> {
                LogUtil.debugWithTag("rtc-video", "seat ${seat.nickname} videoChatState: ${seat.videoChatState} hide canvas")
                viewCanvasToDraw.setVisible(false)
            }
        }
    }

    private fun updateOverlayViews(seat: Seat) {
        // Skips the backdrop load and the button visibility update when the context is not valid.
        if (isContextValid()) {
            GlideUtils.with(imageVideoBackground)
                .load(seat.profilePhoto)
                .placeholder(R.drawable.base_avatar_placeholder_white)
                .error(R.drawable.base_avatar_placeholder_white)
                .into(object :
                    SimpleTarget<Drawable>
                    (backgroundSize, backgroundSize) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        (resource as? BitmapDrawable)?.let {
                            imageVideoBackground.setImageBitmap(
                                it.bitmap.blur()
                            )
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        (errorDrawable as? BitmapDrawable)?.let {
                            imageVideoBackground.setImageBitmap(
                                it.bitmap.blur()
                            )
                        }
                    }
                })

            // The backdrop is made visible at once, before the asynchronous load finishes.
            imageVideoBackground.setVisible(true)

            if (isUsingByPiP) {
                imageExitFocusMode.setVisible(false)
            } else {
                // Outside PiP, the exit button is shown only while the seat is focused.
                imageExitFocusMode.setVisible(seat.isVideoChatFocused)
            }
        }
    }

    /**
     * Passing null unbinds the controller, which turns the video setup and tap actions into
     * no-ops.
     */
    fun bindController(controller: VideoChatUiController?) {
        videoChatUiController = controller
    }

    /**
     * Runs the callback on the video container first and then on the backdrop image.
     */
    fun updateRippleDrawable(doUpdate: (View) -> Unit) {
        doUpdate(viewCanvasToDraw)
        doUpdate(imageVideoBackground)
    }
}
