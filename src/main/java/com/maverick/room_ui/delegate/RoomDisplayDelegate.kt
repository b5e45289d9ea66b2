/*
 * Moves the room screen between a full-screen layout and a floating mini window in response to
 * display events. setDisplayMode wraps a mode in a RoomDisplayEvent and stores it in a LiveData.
 * onDisplayEvent then resizes the shadow layer, switches the stroke and background layers, and
 * tells the header, body, footer and mini overlay views about the new mode before rebroadcasting
 * the event on RxBus. roomManager.isProcessingSeats is the shared flag: it is cleared on maximize
 * and set on every minimize, and hideRoomView acts only while it is set. Every view lookup goes
 * through roomManager.roomViewManager cast to RoomViewActionManagerImpl with a non-null rootView,
 * so these calls expect the room view to be attached.
 */
package com.maverick.room_ui.delegate

import android.animation.Animator
import android.animation.LayoutTransition
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.hideSystemBars
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.tools.ShadowFrameLayout
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomDisplayController
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomBodyView
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.room_ui.widget.RoomMiniInRoomOverlayView
import com.maverick.sharescreen.ext.screenWidth
import com.maverick.sharescreen.widget.ShareScreenReceiverView

/**
 * Implements RoomDisplayController for the room UI, keeping the current mode only in the LiveData
 * behind displayEvents.
 */
class RoomDisplayDelegate(private val roomManager: RoomManagerImpl) : RoomDisplayController {

    companion object {
        private val TAG by lazy { javaClass.canonicalName }
    }

    /**
     * Created on first access; displayEvents returns this same instance each time, so every event
     * set or posted here goes through one LiveData.
     */
    private val observableRoomDisplayEvent by lazy(RoomDisplayDelegateObservableRoomDisplayEventClosure2)

    /**
     * Takes the header and body out of their share-screen fullscreen state; onDisplayHide puts
     * them back in.
     */
    override fun onDisplayStart() {
        // share screen UI fullscreen mode
        getRoomView()?.let { it ->
            (it as RoomViewActionManagerImpl).rootView!!.apply {
                findViewById<RoomHeaderView>(R.id.viewRoomHeader).onShareScreenExitFullscreen()
                findViewById<RoomBodyView>(R.id.viewRoomBody).onShareScreenExitFullscreen()
            }
        }
    }

    /**
     * Applies one event in two passes, per-mode layout first and then container transitions and
     * system UI, and only then broadcasts the event.
     */
    override fun onDisplayEvent(event: RoomDisplayEvent) {
        with(event) {

            when (displayMode) {
                RoomDisplayMode.RegularMaximized -> {
                    // Clearing the flag makes hideRoomView a no-op while the room is full screen.
                    roomManager.isProcessingSeats.set(false)

                    getRoomView()?.let { room ->

                        val shadowLayer =
                            (room as RoomViewActionManagerImpl).rootView!!
                                .findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)
                        // set position from where regular room dismissed
                        val startX = shadowLayer.x
                        val startY = shadowLayer.y
                        // The position is saved only if either coordinate is positive. At x=24,
                        // y=0 both values are stored, but at 0,0 nothing is, so maximizing an
                        // already maximized layer cannot overwrite the saved spot with the origin.
                        if (startX > 0 || startY > 0) {
                            AppPrefs.putFloat("key_room_floating_window_position" + "_x", startX)
                            AppPrefs.putFloat("key_room_floating_window_position" + "_y", startY)
                        }

                        // fill layer of whole RoomView
                        shadowLayer.x = 0f
                        // The layer is pinned to the origin before it is stretched, so the
                        // match-parent size starts at the top-left corner.
                        shadowLayer.y = 0f
                        val lp = shadowLayer.layoutParams as FrameLayout.LayoutParams

                        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
                        lp.height = FrameLayout.LayoutParams.MATCH_PARENT
                        shadowLayer.layoutParams = lp

                        // All four shadow values are zeroed here, whereas the minimized modes pass
                        // RoomMiniInRoomOverlayView.shadowCornerRadius as the last one, so the
                        // full-screen layer has no rounded shadow frame.
                        shadowLayer.setShadow(
                            0f, 0f, 0f,
                            0f
                        )
                        shadowLayer.setPadding(0, 0, 0, 0)

                        room.rootView!!.apply {

                            // mini overlay view
                            findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay).onRoomDisplayModeChange(
                                this@RoomDisplayDelegate.displayMode
                            )

                            // border layer
                            findViewById<View>(R.id.viewStrokeLayer).setVisible(false)
                            findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(true)

                            // disable outline clipping
                            findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)
                                .clipToOutline = false

                            // header frame
                            findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                                .onDisplayRegularMaximized()
                            // body frame
                            findViewById<RoomBodyView>(R.id.viewRoomBody)
                                .onDisplayRegularMaximized()
                            // footer frame
                            findViewById<RoomFooterView>(R.id.viewRoomFooter)
                                .onDisplayRegularMaximized()

                            // Sound playback from SoundCloud is stopped on every mode change
                            // handled here, in both the maximized and minimized branches.
                            room.onSoundCloudStop()

                            // Queues the shared PostRoomDisplayEvent instance on the shadow
                            // layer's handler to run one second after the layout change.
                            shadowLayer.postDelayed(PostRoomDisplayEvent.instance, 1000)

                            // Waits for the next layout so the room and game backgrounds are
                            // applied at the new full-screen size rather than the mini size.
                            shadowLayer.doOnLayout {
                                val roomBackground =
                                    room.roomPb.background
                                val gameBackground =
                                    room.roomPb.game.background
                                room.onPhotoUpdated(
                                    roomBackground, gameBackground
                                )
                            }
                            // The position was already set to 0,0 above; starting an x/y animation
                            // here takes over from any floating animation still running on the
                            // layer. A non-animated event uses a zero duration.
                            shadowLayer.animate().x(0f)
                                .y(0f)
                                .setDuration(if (animated) 300 else 0)
                                .start()
                        }
                    }
                }

                RoomDisplayMode.RegularMinimized -> {
                    // RegularMinimized has no layout of its own beyond minimizeRegular, which the
                    // share-screen case below reuses.
                    minimizeRegular()
                }

                RoomDisplayMode.YouTubeMinimized -> {

                    // Setting the flag lets later hideRoomView calls choose a minimized mode.
                    roomManager.isProcessingSeats.set(true)
                    getRoomView()?.let { room ->
                        (room as RoomViewActionManagerImpl).rootView!!
                            .findViewById<RoomBodyView>(R.id.viewRoomBody)
                            .onDisplayYouTubeMinimized()
                        val shadowLayer =
                            room.rootView!!.findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)
                        val lp = shadowLayer.layoutParams as FrameLayout.LayoutParams
                        // The mini size comes from RoomMiniInRoomOverlayView, so the floating
                        // window matches the overlay's dimensions.
                        lp.width = RoomMiniInRoomOverlayView.roomMiniWidth
                        lp.height = RoomMiniInRoomOverlayView.roomMiniHeight
                        shadowLayer.layoutParams = lp
                        shadowLayer.setShadow(
                            0f, 0f, 0f,
                            RoomMiniInRoomOverlayView.shadowCornerRadius
                        )
                        room.rootView!!.apply {
                            findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay).onRoomDisplayModeChange(
                                this@RoomDisplayDelegate.displayMode
                            )
                            findViewById<View>(R.id.viewRoomContainer).also {
                                // The player variant of the corner radius is used here and in
                                // share-screen mode; minimizeRegular uses FLOATING_CORNER_RADIUS
                                // instead.
                                StringUtils.setCornerRadius(
                                    it,
                                    RoomMiniInRoomOverlayView.FLOATING_CORNER_RADIUS_PLAYER
                                )
                            }
                            findViewById<View>(R.id.viewStrokeLayer).setVisible(true)
                            findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(false)
                            findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                                .onDisplayYouTubeMinimized()
                            findViewById<RoomFooterView>(R.id.viewRoomFooter)
                                .onDisplayYouTubeMinimized()

                            // Runs the controller's hide task at once, when both the controller
                            // and the task exist, so the player controls are not shown in the mini
                            // window.
                            room.youTubePlayerUiController?.hideControlsTask?.run()
                            room.onSoundCloudStop()
                            animateToFloatingPosition(shadowLayer)
                        }
                    }
                }

                RoomDisplayMode.ShareScreenMinimized -> {
                    // When the local user is the one sharing, the regular floating layout is used.
                    // The overlay still receives the LiveData's mode, ShareScreenMinimized,
                    // because minimizeRegular reads the delegate property.
                    val isInScreenShareMode = RoomModule.service.isScreenSharingByMe()
                    if (isInScreenShareMode) {
                        minimizeRegular()
                    } else {
                        roomManager.isProcessingSeats.set(true)
                        getRoomView()?.let { room ->
                            val shadowLayer =
                                (room as RoomViewActionManagerImpl).rootView!!
                                    .findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)
                            val lp = shadowLayer.layoutParams as FrameLayout.LayoutParams
                            lp.width = RoomMiniInRoomOverlayView.roomMiniWidth
                            lp.height = RoomMiniInRoomOverlayView.roomMiniHeight
                            shadowLayer.layoutParams = lp
                            shadowLayer.setShadow(
                                0f, 0f, 0f,
                                RoomMiniInRoomOverlayView.shadowCornerRadius
                            )
                            room.rootView!!.apply {
                                findViewById<View>(R.id.viewRoomContainer).also {
                                    StringUtils.setCornerRadius(
                                        it,
                                        RoomMiniInRoomOverlayView.FLOATING_CORNER_RADIUS_PLAYER
                                    )
                                }
                                findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay).onRoomDisplayModeChange(
                                    this@RoomDisplayDelegate.displayMode
                                )
                                findViewById<View>(R.id.viewStrokeLayer).setVisible(true)
                                findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(false)
                                findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                                    .onDisplayShareScreenMinimized()
                                findViewById<RoomBodyView>(R.id.viewRoomBody)
                                    .onDisplayShareScreenMinimized()
                                findViewById<RoomFooterView>(R.id.viewRoomFooter)
                                    .onDisplayShareScreenMinimized()

                                room.shareScreenUiController?.also {
                                    with(it) {
                                        val width = screenWidth
                                        val receiver =
                                            containerView!!.findViewById<ShareScreenReceiverView>(R.id.viewShareReceiver)
                                        // Runs both hide runnables directly, so the receiver's
                                        // normal and fullscreen overlays disappear before the
                                        // layer shrinks.
                                        receiver.hideReceiverOverly.run()
                                        receiver.hideReceiverFullscreenOverly.run()
                                    }
                                }
                                room.onSoundCloudStop()
                                animateToFloatingPosition(shadowLayer)
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

        // The second pass uses the event's mode again. Only RegularMaximized gets layout
        // transitions and hidden system bars; every other mode, including those the first pass
        // ignores, drops the transitions and launches the overlay guide activity.
        getRoomView()?.let {
            when (event.displayMode) {
                RoomDisplayMode.RegularMaximized -> {
                    (it as RoomViewActionManagerImpl).rootView!!.apply {
                        // A fresh LayoutTransition makes later child visibility and size changes
                        // inside the full-screen container animate.
                        findViewById<RoomConstraintLayout>(R.id.viewRoomContainer).setLayoutTransition(
                            LayoutTransition()
                        )
                    }
                    it.hostActivity?.window?.decorView?.let { view ->
                        view.hideSystemBars()
                    }
                }
                else -> {
                    (it as RoomViewActionManagerImpl).rootView!!.apply {
                        // Removing the transition stops the container's children from animating
                        // while the layer itself is animated to its floating spot.
                        findViewById<RoomConstraintLayout>(R.id.viewRoomContainer).setLayoutTransition(
                            null
                        )
                    }
                    RoomUIModule.service.launchOverlayGuideAct(AppContext.getContext())
                }
            }
        }

        // Broadcasting last means subscribers see the views already in the new layout. The event
        // is sent even when there is no room view.
        RxBus.getInstance().subject.onNext(event)

    }

    /**
     * Acts only in share-screen mode, moving the header and body into their share-screen
     * fullscreen state.
     */
    override fun onDisplayHide() {
        if (RoomModule.service.isInScreenShareMode()) {
            getRoomView()?.let { room ->
                (room as RoomViewActionManagerImpl).rootView!!.apply {
                    findViewById<RoomHeaderView>(R.id.viewRoomHeader).onShareScreenEnterFullscreen()
                    findViewById<RoomBodyView>(R.id.viewRoomBody).onShareScreenEnterFullscreen()
                }
            }
        }
    }

    /**
     * Before any event has been set or delivered, the mode reads as RegularMaximized.
     */
    override val displayMode: RoomDisplayMode
        get() = displayEvents.value?.displayMode ?: RoomDisplayMode.RegularMaximized

    /**
     * Acts only in YouTube mode, where it moves the header and body into player fullscreen;
     * restoreDisplay is the reverse.
     */
    override fun showRoomView() {
        val isInYouTubeMode = RoomModule.service.isInYouTubeMode()
        if (!isInYouTubeMode) return
        getRoomView()?.let { room ->
            (room as RoomViewActionManagerImpl).rootView!!.apply {
                findViewById<RoomHeaderView>(R.id.viewRoomHeader).onYouTubePlayerEnterFullscreen()
                findViewById<RoomBodyView>(R.id.viewRoomBody).onYouTubePlayerEnterFullscreen()
            }
        }
    }

    /**
     * Acts only after a minimize has set the flag. YouTube mode is checked before share-screen
     * mode, so it wins when both are true. For example, with the flag set, YouTube off, share
     * screen on and the current mode RegularMinimized, this switches to ShareScreenMinimized. A
     * mode that is already current is not set again, since each set would send a new event and
     * redo the layout.
     */
    override fun hideRoomView() {
        if (roomManager.isProcessingSeats.get()) {
            val isInYouTubeMode = RoomModule.service.isInYouTubeMode()
            if (isInYouTubeMode) {
                if (displayMode != RoomDisplayMode.YouTubeMinimized)
                    setDisplayMode(RoomDisplayMode.YouTubeMinimized)
            } else {
                val isInScreenShareMode = RoomModule.service.isInScreenShareMode()
                if (isInScreenShareMode) {
                    if (displayMode != RoomDisplayMode.ShareScreenMinimized)
                        setDisplayMode(RoomDisplayMode.ShareScreenMinimized)
                } else {
                    if (displayMode != RoomDisplayMode.RegularMinimized)
                        setDisplayMode(RoomDisplayMode.RegularMinimized)
                }
            }
        }
    }

    /**
     * Acts only in YouTube mode, taking the header and body out of player fullscreen.
     */
    override fun restoreDisplay() {
        val isInYouTubeMode = RoomModule.service.isInYouTubeMode()
        if (!isInYouTubeMode) return
        getRoomView()?.let { room ->
            (room as RoomViewActionManagerImpl).rootView!!.apply {
                findViewById<RoomHeaderView>(R.id.viewRoomHeader).onYouTubePlayerExitFullscreen()
                findViewById<RoomBodyView>(R.id.viewRoomBody).onYouTubePlayerExitFullscreen()
            }
        }
    }

    /**
     * setValue on the main thread delivers the event to active observers before returning. From
     * other threads postValue defers it to the main thread, and if several posts happen before it
     * runs, only the last is delivered.
     */
    override fun setDisplayMode(
        displayMode: RoomDisplayMode,
        shouldAnimateLayout: Boolean
    ) {
        val value = displayEvents
        val event = RoomDisplayEvent(
            displayMode = displayMode,
            animated = shouldAnimateLayout
        )
        when {
            isMainThread -> value.setValue(event)
            else -> value.postValue(event)
        }
    }

    override val displayEvents: MutableLiveData<RoomDisplayEvent>
        get() = observableRoomDisplayEvent

    /**
     * Returns null when no room view manager is present, and every caller then skips its view
     * changes.
     */
    private fun getRoomView(): RoomUiDelegate? {
        return roomManager.roomViewManager
    }

    /**
     * Shrinks the room into the regular floating window.
     */
    private fun minimizeRegular() {
        roomManager.isProcessingSeats.set(true)

        getRoomView()?.let { room ->
            (room as RoomViewActionManagerImpl).rootView!!.apply {
                // The shadow layer is asserted non-null here, so a layout without viewShadowLayer
                // throws rather than skipping the resize.
                val shadowLayer = findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)!!
                val lp = shadowLayer.layoutParams as FrameLayout.LayoutParams
                lp.width = RoomMiniInRoomOverlayView.roomMiniWidth
                lp.height = RoomMiniInRoomOverlayView.roomMiniHeight
                shadowLayer.layoutParams = lp
                shadowLayer.setShadow(
                    0f, 0f, 0f,
                    RoomMiniInRoomOverlayView.shadowCornerRadius
                )
                findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay).onRoomDisplayModeChange(
                    displayMode
                )
                findViewById<View>(R.id.viewRoomContainer).also {
                    StringUtils.setCornerRadius(it, RoomMiniInRoomOverlayView.FLOATING_CORNER_RADIUS)
                }
                findViewById<View>(R.id.viewStrokeLayer).setVisible(true)
                findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(false)
                findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                    .onDisplayRegularMinimized()
                findViewById<RoomBodyView>(R.id.viewRoomBody)
                    .onDisplayRegularMinimized()
                findViewById<RoomFooterView>(R.id.viewRoomFooter)
                    .onDisplayRegularMinimized()

                room.onSoundCloudStop()
                animateToFloatingPosition(shadowLayer)
            }
        }
    }

    /**
     * Moves the view to the floating spot over 300 ms with an accelerating curve. x comes from
     * RoomMiniInRoomOverlayView.floatPadding and y from MainModule's last window position.
     */
    private fun animateToFloatingPosition(view: View) {
        view.animate()
            .x(RoomMiniInRoomOverlayView.floatPadding.toFloat())
            .y(MainModule.service.getLastWindowPosition().y.toFloat())
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {}

                // If the move is interrupted, y snaps to the same stored position so the window
                // still ends at the expected height; x is left wherever the animation stopped.
                override fun onAnimationCancel(animation: Animator?) {
                    view.y = MainModule.service.getLastWindowPosition().y.toFloat()
                }

                override fun onAnimationStart(animation: Animator?) {}
            })
            .setInterpolator(AccelerateInterpolator())
            .start()
    }
}
