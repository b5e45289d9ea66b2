/*
 * Shows a floating mini room view with three children: a video canvas with a share-screen overlay,
 * or a speaker overlay by itself. Which children show depends on the room service: if the room is
 * in screen-share mode and someone else is sharing, the canvas and share-screen overlay show; in
 * every other case only the speaker overlay shows. Room events such as volume, mute, join and
 * heartbeat are passed on to the overlays. The canvas holds a single TextureView that the RTC
 * engine draws the broadcaster's video into. updateRenderView turns that view by screenShareRotate
 * plus the local rotateBy offset.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.agora.AgoraRtcService
import com.maverick.base.modules.RoomModule
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import app.event.RoomSeatEvent
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import java.util.ArrayList
import kotlinx.android.synthetic.main.layout_room_float_view.view.*
import app.roomitem.VolumeInfo
import app.rtc.event.BroadcastConfig
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.room_ui.widget.RoomMiniInRoomOverlayView as MiniInRoomOverlay

class FloatServiceView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_room_float_view, this, true)
    }

    private val isInSoundCloudMode
        get() = RoomModule.getService().isInSoundCloudMode()


    private val isScreenSharingByMe
        get() = RoomModule.getService().isScreenSharingByMe()

    private val broadcastId
        get() = RoomModule.getService().getBroadcasterId()

    /**
     * The first read creates a TextureView at the overlay's share-screen width and height and adds
     * it to viewVideoCanvas. Later reads return that same child, so the RTC binding and the
     * rotation code act on one surface. The cast requires that child 0 of viewVideoCanvas is a
     * TextureView.
     */
    val viewToRender: TextureView?
        get() {
            viewVideoCanvas.run {

                return if (this.childCount == 0) {
                    val view = RtcEngine.CreateTextureView(AppContextHolder.getContext())
                    viewVideoCanvas.addView(
                        view,
                        FrameLayout.LayoutParams(
                            MiniInRoomOverlay.widthForShareScreenMode.toInt(),
                            MiniInRoomOverlay.heightForShareScreenMode.toInt()
                        )
                    )
                    view
                } else {
                    this.getChildAt(0) as TextureView
                }
            }
        }

    private val screenShareRotate
        get() = RoomModule.getService().getScreenShareRotate()


    fun bindTo() {
        // With no current room, neither overlay is bound.
        val room = RoomModule.getService().currentRoom ?: return
        viewShareScreenMiniOverlay?.bindTo(room)
        viewSpeakerRegularMiniOverlay?.bindTo(room)
    }

    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        viewShareScreenMiniOverlay.onAudioVolumeIndication(audioInfoArray)
        viewSpeakerRegularMiniOverlay.onAudioVolumeIndication(audioInfoArray)
    }

    fun onHeartBeatEvent(event: HeartBeatEvent) {
        // Only heartbeats whose time is an exact multiple of 3000 refresh the muted volume effect:
        // a time of 6000 refreshes it, 6500 does not.
        if (event.time % 3000 == 0L) {
            viewSpeakerRegularMiniOverlay.invalidateVolumeEffectWhenMuted()
        }
    }

    fun onMutedStateUpdated(uid: Long, muted: Boolean) {
        // The visibility choice matches updateViews, and the mute change goes only to the overlay
        // that is made visible.
        if (RoomModule.getService().isInScreenShareMode()) {
            if (isScreenSharingByMe) {
                viewVideoCanvas.setVisible(false)
                viewSpeakerRegularMiniOverlay.setVisible(true)
                viewShareScreenMiniOverlay.setVisible(false)

                viewSpeakerRegularMiniOverlay.onMutedStateUpdated(uid, muted)
            } else {
                viewSpeakerRegularMiniOverlay.setVisible(false)
                viewVideoCanvas.setVisible(true)
                viewShareScreenMiniOverlay.setVisible(true)

                viewShareScreenMiniOverlay.onMutedStateUpdated(uid, muted)
            }
        } else {
            viewVideoCanvas.setVisible(false)
            viewSpeakerRegularMiniOverlay.setVisible(true)
            viewShareScreenMiniOverlay.setVisible(false)

            viewSpeakerRegularMiniOverlay.onMutedStateUpdated(uid, muted)
        }
    }


    fun onSwitchToShareScreenMode(data: BroadcastConfig) {
        // The config's enabled flag is used as the share-screen mode, so a config with enabled
        // false shows the speaker overlay.
        updateViews(data.enabled)
    }

    fun onUserJoinRoom(event: RoomSeatEvent) {
        viewSpeakerRegularMiniOverlay.onUserJoinRoom(event)
    }


    /**
     * rotateBy is a turn added on top of screenShareRotate, and updateRenderView draws their
     * sum. Example: a rotateBy of 270 becomes 0, not 360, since 360 resets it.
     */
    fun rotateScreen() {
        rotateBy = rotateBy + 90
        if (rotateBy == 360) {
            rotateBy = 0
        }
        updateRenderView()

    }

    /**
     * rotateScreen keeps this at 0, 90, 180 or 270.
     */
    private var rotateBy = 0

    fun updateRenderView() {
        // Any exception thrown while resizing or rotating the view is caught and discarded, so a
        // failed update leaves the view as it was.
        runCatching {
            // Example: a screenShareRotate of 90 plus a rotateBy of 270 gives 360 % 360 = 0, so
            // the view is set back to no rotation and a scale of 1. A sum that is not a multiple
            // of 90, or that is negative, matches no branch and changes nothing.
            when ((screenShareRotate + rotateBy) % 360) {
                0 -> {
                    ShareScreenUiController.tag
                    Logger.d("updateRenderView no-full 0")
                    viewToRender?.rotation = 0f
                    viewToRender?.scaleX = 1f
                    viewToRender?.scaleY = 1f
                }
                90 -> {
                    ShareScreenUiController.tag
                    Logger.d("updateRenderView no-full 90")
                    viewToRender?.rotation = 90f
                    // At 90 and 270 degrees the view's width and height trade places, so both axes
                    // are scaled by the canvas width/height ratio. A 320x180 canvas gives a scale
                    // of about 1.78.
                    viewToRender?.scaleX =
                        viewVideoCanvas.width.toFloat() / viewVideoCanvas.height
                    viewToRender?.scaleY =
                        viewVideoCanvas.width.toFloat() / viewVideoCanvas.height
                }
                180 -> {
                    ShareScreenUiController.tag
                    Logger.d("updateRenderView no-full 180")
                    viewToRender?.rotation = 180f
                    viewToRender?.scaleX = 1f
                    viewToRender?.scaleY = 1f
                }
                270 -> {
                    ShareScreenUiController.tag
                    Logger.d("updateRenderView no-full 270")
                    viewToRender?.rotation = 270f
                    viewToRender?.scaleX =
                        viewVideoCanvas.width.toFloat() / viewVideoCanvas.height
                    viewToRender?.scaleY =
                        viewVideoCanvas.width.toFloat() / viewVideoCanvas.height
                }
            }
        }
    }

    /**
     * When no arguments are passed, the defaults read the current screen-share mode from the room
     * service.
     */
    fun updateViews(
        shareScreenMode: Boolean = RoomModule.getService().isInScreenShareMode(),
        dismissing: Boolean = false
    ) {
        if (shareScreenMode) {
            if (isScreenSharingByMe) {
                viewSpeakerRegularMiniOverlay.setVisible(true)
                viewVideoCanvas.setVisible(false)
                viewShareScreenMiniOverlay.setVisible(false)
                viewSpeakerRegularMiniOverlay.updateView()
            } else {
                viewSpeakerRegularMiniOverlay.setVisible(false)
                viewVideoCanvas.setVisible(true)
                viewShareScreenMiniOverlay.setVisible(true)
                viewShareScreenMiniOverlay.updateView()
                // The remote video binding runs 200 ms later on the canvas's handler. broadcastId
                // and viewToRender are read at that moment, which may create the TextureView if it
                // does not exist yet.
                viewVideoCanvas.postDelayed({
                    AgoraRtcService.rtcEngine?.setupRemoteVideo(
                        VideoCanvas(
                            viewToRender,
                            VideoCanvas.RENDER_MODE_FIT,
                            broadcastId
                        )
                    )
                }, 200)
            }
        } else {
            viewVideoCanvas?.setVisible(false)
            viewSpeakerRegularMiniOverlay?.setVisible(true)
            viewShareScreenMiniOverlay.setVisible(false)
            viewSpeakerRegularMiniOverlay.updateView()
            // Leaving share-screen mode also moves the floating view back to x = 0.
            this.x = 0f
        }
    }
}
