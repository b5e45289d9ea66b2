/*
 * Moves the room screen between a full-screen layout and floating mini-window layouts for regular,
 * YouTube and screen-share content. The current mode lives in a lazily created MutableLiveData
 * that starts at RegularMaximized. setDisplayMode only publishes a new RoomDisplayEvent, while
 * applyDisplayEvent does the view work: it resizes the shadow layer, toggles overlays, notifies
 * the header, body, footer and speak-apply views, and animates. It then adjusts container layout
 * transitions and rebroadcasts the event on RxBus. roomManager.minimized is shared state, set by
 * the apply branches and read by restoreMinimizedMode.
 */
package com.maverick.room.delegate

import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.updateSystemUi
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.tools.ShadowFrameLayout
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.widget.RoomBodyView
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room.widget.RoomFooterView
import com.maverick.room.widget.RoomHeaderView
import com.maverick.room.widget.RoomMiniInRoomOverlayView
import com.maverick.room.widget.RoomMiniOverlayView
import com.maverick.room.widget.RoomSpeakApplyView
import com.maverick.sharescreen.widget.ShareScreenReceiverView
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppState
import com.maverick.base.util.PreferenceUtils
import sg.RegularMaximizedRunnable
import sg.RegularMinimizedEndAction
import sg.RoomDisplayAction
import com.maverick.room_ui.delegate.RoomLayoutChangeListener
import sg.ShareScreenMinimizedEndAction
import sg.YouTubeMinimizedEndAction

/**
 * Holds no view references of its own: every method looks views up again from
 * roomManager.roomViewActionManager.rootView. When that manager is null, the view work is skipped
 * and the method returns quietly.
 */
class RoomDisplayDelegate(val roomManager: RoomManagerImpl) : RoomDisplayAction {
    companion object {
        /**
         * Computed on first access. Inside this lambda, javaClass is the companion object's class,
         * so the name is that of the nested Companion type.
         */
        val TAG: String by lazy {
            javaClass.canonicalName
        }
    }

    /**
     * Wrapped in Lazy so the LiveData is only built when first read through
     * getObservableRoomDisplayEvent. Its first value is a RegularMaximized event with the
     * constructor's default for the second field.
     */
    private val observableRoomDisplayEvent: Lazy<MutableLiveData<RoomDisplayEvent>> =
        (lazy {
            MutableLiveData(
                RoomDisplayEvent(
                    RoomDisplayMode.RegularMaximized
                )
            )
        })

    /**
     * Reads the mode from the LiveData, not from any event being applied. It falls back to
     * RegularMaximized when the held value is null.
     */
    override fun getDisplayMode(): RoomDisplayMode {
        return getObservableRoomDisplayEvent().value?.displayMode ?: RoomDisplayMode.RegularMaximized
    }

    override fun getObservableRoomDisplayEvent() = observableRoomDisplayEvent.value

    override fun onFloatingPosition(isClick: Boolean, offset: Float) {
        if (!roomManager.minimized.get()) return
    }

    /**
     * Only acts while minimized, and picks the minimized variant from the current content. YouTube
     * mode is tested before screen-share mode, so it wins if both report true. Each branch returns
     * when the LiveData already holds the target mode, so an unchanged mode publishes no new
     * event.
     */
    override fun restoreMinimizedMode() {
        if (!roomManager.minimized.get()) return
        when {
            RoomModule.service.isInYouTubeMode() -> {
                if (getDisplayMode() == RoomDisplayMode.YouTubeMinimized) return

                setDisplayMode(RoomDisplayMode.YouTubeMinimized)
            }
            RoomModule.service.isInScreenShareMode() -> {
                if (getDisplayMode() == RoomDisplayMode.ShareScreenMinimized) return

                setDisplayMode(RoomDisplayMode.ShareScreenMinimized)
            }
            else -> {
                if (getDisplayMode() == RoomDisplayMode.RegularMinimized) return

                setDisplayMode(RoomDisplayMode.RegularMinimized)
            }
        }
    }

    /**
     * Builds the regular floating-window layout; ShareScreenMinimized also uses it when the local
     * user is the one sharing. minimized is set to true before the view-manager null check, so the
     * flag changes even when no views exist. Order matters: the layer is resized first, then child
     * views are notified, then updateAllViews runs, and only then does the slide animation start.
     */
    fun displayRegularMinimized() {
        roomManager.minimized.set(true)
        val roomViewActionManager = getRoomViewActionManager() ?: return
        val regularShadowLayerView = roomViewActionManager.rootView!!
            .findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)

        val layoutParams =
            regularShadowLayerView.layoutParams as FrameLayout.LayoutParams
        // Assigning layoutParams back to the view, rather than only mutating the object, is what
        // makes Android request a new layout with the mini width and height.
        layoutParams.width = RoomMiniInRoomOverlayView.roomMiniWidth
        layoutParams.height = RoomMiniInRoomOverlayView.roomMiniHeight
        regularShadowLayerView.layoutParams = layoutParams
        regularShadowLayerView.setShadow(
            0f, 0f, 0f, RoomMiniInRoomOverlayView.shadowCornerRadius
        )
        // The overlay receives the mode held in the LiveData, which may not be the mode of the
        // event currently being applied.
        roomViewActionManager.rootView!!
            .findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)
            .onRoomDisplayModeChange(getDisplayMode())
        // Gives the container the floating corner radius. The YouTube and share-screen branches
        // use FLOATING_CORNER_RADIUS_PLAYER instead.
        AppState.setCornerRadius(
            roomViewActionManager.rootView
                ?.findViewById(R.id.viewRoomContainer),
            RoomMiniOverlayView.FLOATING_CORNER_RADIUS
        )
        // Minimized look: the stroke outline is shown and the media-playing background is hidden.
        // The maximized branch reverses both.
        roomViewActionManager.rootView!!
            .findViewById<View>(R.id.viewStrokeLayer).setVisible(true)
        roomViewActionManager.rootView!!
            .findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(false)

        roomViewActionManager.rootView!!
            .findViewById<RoomHeaderView>(R.id.viewRoomHeader).onDisplayRegularMinimized()
        roomViewActionManager.rootView!!
            .findViewById<RoomBodyView>(R.id.viewRoomBody).onDisplayRegularMinimized()
        roomViewActionManager.rootView!!
            .findViewById<RoomFooterView>(R.id.viewRoomFooter).onDisplayRegularMinimized()
        roomViewActionManager.rootView!!
            .findViewById<RoomSpeakApplyView>(R.id.viewSpeakApply)
            .onDisplayRegularMinimized()


        // Runs after every child view has been told about the new mode, so the refresh sees their
        // updated state.
        roomViewActionManager.updateAllViews()


        // Slides the layer to the left float padding and to the last window y from MainModule over
        // 300 ms, accelerating. RegularMinimizedEndAction runs only once the animation finishes.
        regularShadowLayerView
            .animate()
            .x(RoomMiniInRoomOverlayView.floatPadding)
            .y(MainModule.service.getLastWindowPosition().y)
            .setDuration(300L)
            .withEndAction(RegularMinimizedEndAction(roomViewActionManager))
            .setInterpolator(AccelerateInterpolator())
            .start()

    }

    /**
     * Returns unless YouTube mode is active. It notifies the header first, then the body.
     */
    override fun exitYouTubeFullscreen() {
        if (RoomModule.service.isInYouTubeMode().not()) return

        val roomViewActionManager = getRoomViewActionManager() ?: return
        roomViewActionManager.rootView!!
            .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
            .onYouTubePlayerExitFullscreen()
        roomViewActionManager.rootView!!
            .findViewById<RoomBodyView>(R.id.viewRoomBody)
            .onYouTubePlayerExitFullscreen()
    }

    /**
     * Same guard and header-then-body order as exitYouTubeFullscreen.
     */
    override fun enterYouTubeFullscreen() {
        if (RoomModule.service.isInYouTubeMode().not()) return

        val roomViewActionManager = getRoomViewActionManager() ?: return
        roomViewActionManager.rootView!!
            .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
            .onYouTubePlayerEnterFullscreen()
        roomViewActionManager.rootView!!
            .findViewById<RoomBodyView>(R.id.viewRoomBody)
            .onYouTubePlayerEnterFullscreen()
    }

    /**
     * Returns unless screen-share mode is active.
     */
    override fun enterShareScreenFullscreen() {
        if (RoomModule.service.isInScreenShareMode().not()) return

        val roomViewActionManager = getRoomViewActionManager() ?: return
        roomViewActionManager.rootView!!
            .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
            .onShareScreenEnterFullscreen()
        roomViewActionManager.rootView!!
            .findViewById<RoomBodyView>(R.id.viewRoomBody)
            .onShareScreenEnterFullscreen()
    }

    /**
     * Unlike enterShareScreenFullscreen, this has no screen-share mode check and notifies the
     * views whenever a view manager exists.
     */
    override fun exitShareScreenFullscreen() {
        val roomViewActionManager = getRoomViewActionManager() ?: return
        roomViewActionManager.rootView!!
            .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
            .onShareScreenExitFullscreen()
        roomViewActionManager.rootView!!
            .findViewById<RoomBodyView>(R.id.viewRoomBody)
            .onShareScreenExitFullscreen()
    }

    /**
     * On the main thread, setting value delivers to active observers at once. From other threads,
     * postValue hands the event to the main thread, and several posts made before delivery leave
     * only the last one.
     */
    override fun setDisplayMode(displayMode: RoomDisplayMode, animate: Boolean) {
        val observable = getObservableRoomDisplayEvent()
        val event = RoomDisplayEvent(displayMode, animate)
        if (isMainThread()) observable.value = event else observable.postValue(event)
    }

    /**
     * Each branch body sits in run so that return@run leaves only that branch. The transition,
     * system UI and RxBus steps after the when still execute even when the view manager is
     * missing.
     */
    override fun applyDisplayEvent(roomDisplayEvent: RoomDisplayEvent) {
        val (displayMode, animate) = roomDisplayEvent
        when (displayMode) {
            RoomDisplayMode.RegularMaximized -> run {
                // Cleared before the view-manager lookup, so the room counts as maximized even
                // when no views exist.
                roomManager.minimized.set(false)
                val roomViewActionManager = getRoomViewActionManager() ?: return@run
                val regularShadowLayerView = roomViewActionManager.rootView!!
                    .findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)

                // remember where the floating window was before maximizing
                if (regularShadowLayerView.x > 0f || regularShadowLayerView.y > 0f) {
                    // Both coordinates are saved when either one is positive. For example, x=24
                    // and y=0 stores 24 and 0, while a layer at exactly 0,0 keeps the previously
                    // saved values.
                    PreferenceUtils.putFloat(
                        "key_room_floating_window_position" + "_x",
                        regularShadowLayerView.x
                    )
                    PreferenceUtils.putFloat(
                        "key_room_floating_window_position" + "_y",
                        regularShadowLayerView.y
                    )
                }
                // The position is zeroed before switching to MATCH_PARENT, so the layer fills its
                // parent from the origin.
                regularShadowLayerView.x = 0f
                regularShadowLayerView.y = 0f
                val layoutParams =
                    regularShadowLayerView.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                regularShadowLayerView.layoutParams = layoutParams
                // Clears the mini-window shadow and padding so the full-screen layout has no
                // inset.
                regularShadowLayerView.setShadow(0f, 0f, 0f, 0f)
                regularShadowLayerView.setPadding(0, 0, 0, 0)

                roomViewActionManager.rootView!!
                    .findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)
                    .onRoomDisplayModeChange(getDisplayMode())
                roomViewActionManager.rootView!!
                    .findViewById<View>(R.id.viewStrokeLayer).setVisible(false)
                roomViewActionManager.rootView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(true)

                roomViewActionManager.rootView!!
                    .findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)
                    .setClipToOutline(false)
                roomViewActionManager.rootView!!
                    .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                    .onDisplayRegularMaximized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomBodyView>(R.id.viewRoomBody)
                    .onDisplayRegularMaximized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomFooterView>(R.id.viewRoomFooter)
                    .onDisplayRegularMaximized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomSpeakApplyView>(R.id.viewSpeakApply)
                    .onDisplayRegularMaximized()

                roomViewActionManager.updateAllViews()

                // Runs on the UI thread about one second later through the shadow layer's handler.
                regularShadowLayerView.postDelayed(RegularMaximizedRunnable, 1000)

                // update the background now if laid out, otherwise after the next layout
                if (regularShadowLayerView.isLaidOut && regularShadowLayerView.isLayoutRequested.not()) {
                    // Passes both the room's own background and the game's background to the view
                    // manager.
                    val background = roomViewActionManager.roomManager.room.background
                    val bgUrl = roomViewActionManager.roomManager.room.game.background
                    roomViewActionManager.updateRoomBackground2(background, bgUrl)
                } else {
                    regularShadowLayerView.addOnLayoutChangeListener(
                        RoomLayoutChangeListener(
                            roomViewActionManager
                        )
                    )
                }

                // A false animate flag gives a zero duration, so the move applies at once.
                regularShadowLayerView
                    .animate()
                    .x(0f)
                    .y(0f)
                    .setDuration(if (animate) 300L else 0L)
                    .start()
            }
            RoomDisplayMode.RegularMinimized -> displayRegularMinimized()
            // Unlike the regular path, the body view is notified before the layer is resized. The
            // remaining views are notified after the resize.
            RoomDisplayMode.YouTubeMinimized -> run {
                roomManager.minimized.set(true)
                val roomViewActionManager = getRoomViewActionManager() ?: return@run
                roomViewActionManager.rootView!!
                    .findViewById<RoomBodyView>(R.id.viewRoomBody)
                    .onDisplayYouTubeMinimized()

                val regularShadowLayerView = roomViewActionManager.rootView!!
                    .findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)
                val layoutParams =
                    regularShadowLayerView.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = RoomMiniInRoomOverlayView.roomMiniWidth
                layoutParams.height = RoomMiniInRoomOverlayView.roomMiniHeight
                regularShadowLayerView.layoutParams = layoutParams
                regularShadowLayerView.setShadow(
                    0f, 0f, 0f, RoomMiniInRoomOverlayView.shadowCornerRadius
                )

                roomViewActionManager.rootView!!
                    .findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)
                    .onRoomDisplayModeChange(getDisplayMode())

                AppState.setCornerRadius(
                    roomViewActionManager.rootView
                        ?.findViewById(R.id.viewRoomContainer),
                    RoomMiniOverlayView.FLOATING_CORNER_RADIUS_PLAYER
                )
                roomViewActionManager.rootView!!
                    .findViewById<View>(R.id.viewStrokeLayer).setVisible(true)
                roomViewActionManager.rootView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(false)

                roomViewActionManager.rootView!!
                    .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                    .onDisplayYouTubeMinimized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomFooterView>(R.id.viewRoomFooter)
                    .onDisplayYouTubeMinimized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomSpeakApplyView>(R.id.viewSpeakApply)
                    .onDisplayYouTubeMinimized()

                // Both safe calls mean nothing runs when there is no YouTube controller or it has
                // no exit action.
                roomViewActionManager.youTubePlayerUiController?.exitAction?.run()

                roomViewActionManager.updateAllViews()

                // Same slide as the regular minimize, but it ends with YouTubeMinimizedEndAction.
                regularShadowLayerView
                    .animate()
                    .x(RoomMiniInRoomOverlayView.floatPadding)
                    .y(MainModule.service.getLastWindowPosition().y)
                    .setDuration(300L)
                    .withEndAction(YouTubeMinimizedEndAction(roomViewActionManager))
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }
            // When the local user is sharing, the regular minimized layout is used instead. The
            // code after the when still sees ShareScreenMinimized, so it removes the container
            // transitions, launches the overlay guide and posts the event.
            RoomDisplayMode.ShareScreenMinimized -> run {
                if (RoomModule.service.isScreenSharingByMe()) {
                    displayRegularMinimized()
                    return@run
                }

                roomManager.minimized.set(true)
                val roomViewActionManager = getRoomViewActionManager() ?: return@run
                val regularShadowLayerView = roomViewActionManager.rootView!!
                    .findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)

                val layoutParams =
                    regularShadowLayerView.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = RoomMiniInRoomOverlayView.roomMiniWidth
                layoutParams.height = RoomMiniInRoomOverlayView.roomMiniHeight
                regularShadowLayerView.layoutParams = layoutParams
                regularShadowLayerView.setShadow(
                    0f, 0f, 0f, RoomMiniInRoomOverlayView.shadowCornerRadius
                )
                AppState.setCornerRadius(
                    roomViewActionManager.rootView
                        ?.findViewById(R.id.viewRoomContainer),
                    RoomMiniOverlayView.FLOATING_CORNER_RADIUS_PLAYER
                )
                roomViewActionManager.rootView!!
                    .findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)
                    .onRoomDisplayModeChange(getDisplayMode())
                roomViewActionManager.rootView!!
                    .findViewById<View>(R.id.viewStrokeLayer).setVisible(true)
                roomViewActionManager.rootView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground).setVisible(false)

                roomViewActionManager.rootView!!
                    .findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                    .onDisplayShareScreenMinimized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomBodyView>(R.id.viewRoomBody)
                    .onDisplayShareScreenMinimized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomFooterView>(R.id.viewRoomFooter)
                    .onDisplayShareScreenMinimized()
                roomViewActionManager.rootView!!
                    .findViewById<RoomSpeakApplyView>(R.id.viewSpeakApply)
                    .onDisplayShareScreenMinimized()

                // Hides both receiver overlays through the share-screen controller's own root
                // view. This is skipped when no controller exists.
                roomViewActionManager.shareScreenUiController?.let {
                    val receiverView =
                        it.rootView!!.findViewById<ShareScreenReceiverView>(R.id.viewShareReceiver)
                    receiverView.hideReceiverOverly.run()
                    receiverView.hideReceiverFullscreenOverly.run()
                }

                roomViewActionManager.updateAllViews()

                regularShadowLayerView
                    .animate()
                    .x(RoomMiniInRoomOverlayView.floatPadding)
                    .y(MainModule.service.getLastWindowPosition().y)
                    .setDuration(300L)
                    .withEndAction(ShareScreenMinimizedEndAction(roomViewActionManager))
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }
        }
        // Looked up again because the branch-local value is out of scope here. A null manager
        // skips this block but not the RxBus post.
        val roomViewActionManager = getRoomViewActionManager()
        roomViewActionManager?.let {
            when (displayMode) {
                // Maximized containers get a fresh LayoutTransition so child changes animate. Then
                // the decor view's system UI is updated; return@let leaves only this block if the
                // activity, window or decor view is missing.
                RoomDisplayMode.RegularMaximized -> {
                    it.rootView!!
                        .findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)
                        .layoutTransition = LayoutTransition()

                    val activity = it.activity ?: return@let
                    val window = activity.window ?: return@let
                    val decorView = window.decorView ?: return@let
                    decorView.updateSystemUi()
                }

                else -> {
                    // Every minimized mode drops the container's layout transitions. It also
                    // launches the overlay guide with the application context each time such an
                    // event is applied.
                    it.rootView!!
                        .findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)
                        .layoutTransition = null
                    RoomModule.service.launchOverlayGuideAct(AppContextHolder.context)
                }
            }
        }

        // Posted whether or not any view work happened, so RxBus subscribers get every applied
        // event.
        RxBus.instance.subject.onNext(roomDisplayEvent)
    }

    /**
     * Returns null when the room has no view manager, which makes every view operation in this
     * class return early.
     */
    fun getRoomViewActionManager(): RoomViewActionManager? {
        return roomManager.roomViewActionManager
    }
}
