/*
 * Moves the room body between display modes. For each mode it rewires the body's constraints
 * inside the root view's viewRoomContainer, resizes it, toggles the refresh layout's over-scroll
 * drag and load-more, sets its elevation, and forwards the same mode call to the media view, the
 * element list and the YouTube overlay controller. The modes are regular maximized, YouTube
 * minimized, regular and share-screen minimized, and entering or leaving fullscreen for screen
 * sharing and for the YouTube player. Each fullscreen exit call restores the properties its enter
 * call changed, apart from the scroll position. A heartbeat handler refreshes the add-speaker item
 * in the room's element list from time to time.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.maverick.base.event.FloatViewOpenRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.youtube.widget.YouTubePlayerOverlayController
import com.maverick.lobby.R
import com.maverick.room.adapter.AddSpeakerViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import compat.ColorResources
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.HeartBeatEvent
import roomview.RoomViewHost
import viewutils.dp2f
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setViewEnabled
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.kotlin_ext.singleClick

class RoomBodyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs), RoomViewHost {

    init {
        LayoutInflater.from(context).inflate(R.layout.room_body_view, this, true)
    }

    override val dependedView: View = this

    /**
     * Clones the container's current constraints, changes only the body's top anchor and applies
     * the set back, so the other edges keep what the last mode gave them. It also resets the
     * status bar colour, which topToTopOfParent leaves unchanged.
     */
    private fun topToBottomOfRoomHeader() {
        getRoomViewActionManager().activity?.setStatusBarColor(
            ColorResources.ColorCompat.getColor(AppContextHolder.appContext, R.color.home_title_color))
        ConstraintSet().apply {
            clone(getRoomViewActionManager().rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            connect(R.id.viewRoomBody, ConstraintSet.TOP, R.id.viewRoomHeader, ConstraintSet.BOTTOM, 0)
            applyTo(getRoomViewActionManager().rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
        }
    }

    /**
     * Pins the body's top to the container's top so it covers the header area; the fullscreen and
     * minimized modes use this.
     */
    private fun topToTopOfParent() {
        ConstraintSet().apply {
            clone(getRoomViewActionManager().rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            connect(R.id.viewRoomBody, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            applyTo(getRoomViewActionManager().rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
        }
    }

    fun onDisplayRegularMaximized() {
        this.setViewEnabled(true)

        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onDisplayRegularMaximized()
        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).onDisplayRegularMaximized()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onDisplayRegularMaximized()
        this.setEnableOverScrollDrag(true)
        this.setEnableLoadMore(true)
        this.elevation = 0f

        // MATCH_CONSTRAINT (0) lets the four edges connected below decide the size, replacing the
        // fixed width and height set by onDisplayYouTubeMinimized.
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        this.layoutParams = layoutParams

        // The root view must contain viewYoutubeMini; if the root view or that view is absent, !!
        // throws NullPointerException.
        getRoomViewActionManager().rootView?.findViewById<View>(
            R.id.viewYoutubeMini)!!.setViewVisible(false)

        getRoomViewActionManager().activity?.setStatusBarColor(
            ColorResources.ColorCompat.getColor(AppContextHolder.appContext, R.color.home_title_color))

        // All four edges are reset, not just the top, because onDisplayYouTubeMinimized pins every
        // edge to viewYoutubeMini.
        ConstraintSet().apply {
            clone(getRoomViewActionManager().rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            connect(R.id.viewRoomBody, ConstraintSet.TOP, R.id.viewRoomHeader, ConstraintSet.BOTTOM, 0)
            connect(R.id.viewRoomBody, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            connect(R.id.viewRoomBody, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(R.id.viewRoomBody, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            applyTo(getRoomViewActionManager().rootView?.findViewById(R.id.viewRoomContainer))
        }

        // Setting value directly is allowed only on the main thread, so other threads use
        // postValue, which delivers later. This mode turns autoplay off, and the YouTube-minimized
        // mode turns it on.
        val ytAutoPlay = getRoomViewActionManager().ytPlayerViewModel.ytAutoPlay
        if (isMainThread()) {
            ytAutoPlay.value = false
        } else {
            ytAutoPlay.postValue(false)
        }
    }

    fun onDisplayYouTubeMinimized() {
        this.setViewEnabled(true)

        val layoutParams = this.layoutParams
        // A fixed size taken from RoomMiniInRoomOverlayView; with the four edges pinned to
        // viewYoutubeMini below, the body sits over that mini view.
        layoutParams.width = RoomMiniInRoomOverlayView.widthForYoutubeMode
        layoutParams.height = RoomMiniInRoomOverlayView.heightForYoutubeMode
        this.layoutParams = layoutParams

        getRoomViewActionManager().rootView?.findViewById<View>(R.id.viewYoutubeMini)!!.setViewVisible(true)
        // Tapping the mini view posts FloatViewOpenRoomEvent on RxBus; the click handler is set
        // again on every call to this method.
        getRoomViewActionManager().rootView?.findViewById<View>(R.id.viewYoutubeMini)!!.singleClick {
            RxBus.get().subject.onNext(FloatViewOpenRoomEvent())
        }

        ConstraintSet().apply {
            clone(getRoomViewActionManager().rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            connect(R.id.viewRoomBody, ConstraintSet.TOP, R.id.viewYoutubeMini, ConstraintSet.TOP, 0)
            connect(R.id.viewRoomBody, ConstraintSet.BOTTOM, R.id.viewYoutubeMini, ConstraintSet.BOTTOM, 0)
            connect(R.id.viewRoomBody, ConstraintSet.START, R.id.viewYoutubeMini, ConstraintSet.START, 0)
            connect(R.id.viewRoomBody, ConstraintSet.END, R.id.viewYoutubeMini, ConstraintSet.END, 0)
            applyTo(getRoomViewActionManager().rootView?.findViewById(R.id.viewRoomContainer))
        }

        // The children hear about the mode only after the new size and constraints have been
        // applied.
        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onDisplayYouTubeMinimized()
        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).onDisplayYouTubeMinimized()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onDisplayYouTubeMinimized()
        this.setEnableOverScrollDrag(false)
        this.setEnableLoadMore(false)
        this.elevation = 7f.dp2f

        val ytAutoPlay = getRoomViewActionManager().ytPlayerViewModel.ytAutoPlay
        if (isMainThread()) {
            ytAutoPlay.value = true
        } else {
            ytAutoPlay.postValue(true)
        }
    }

    fun onShareScreenExitFullscreen() {
        this.setEnableOverScrollDrag(true)
        this.setEnableLoadMore(true)
        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).isFillViewport = false
        topToBottomOfRoomHeader()
        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onShareScreenExitFullscreen()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onShareScreenExitFullscreen()

        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).setViewEnabled(true)
        this.elevation = 0f
    }

    fun onShareScreenEnterFullscreen() {
        this.setEnableOverScrollDrag(false)
        this.setEnableLoadMore(false)
        // Filling the viewport lets the media content stretch to the full height once the top is
        // pinned to the parent; onShareScreenExitFullscreen sets it back to false.
        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).isFillViewport = true
        topToTopOfParent()
        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onShareScreenEnterFullscreen()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onShareScreenEnterFullscreen()

        // Scrolling back to the top shows the media view from its start, and the element list is
        // disabled so it cannot be used underneath.
        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).scrollTo(0, 0)
        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).setViewEnabled(false)
        this.elevation = 3f.dp2f
    }

    fun onYouTubePlayerExitFullscreen() {
        this.setEnableOverScrollDrag(true)
        this.setEnableLoadMore(true)
        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).isFillViewport = false
        topToBottomOfRoomHeader()
        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onYouTubePlayerExitFullscreen()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onYouTubePlayerExitFullscreen()

        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).setViewEnabled(true)
        this.elevation = 0f
    }

    fun onYouTubePlayerEnterFullscreen() {
        this.setEnableOverScrollDrag(false)
        this.setEnableLoadMore(false)
        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).isFillViewport = true
        // Same steps as onShareScreenEnterFullscreen, applied to the YouTube player's children.
        topToTopOfParent()
        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onYouTubePlayerEnterFullscreen()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onYouTubePlayerEnterFullscreen()

        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).scrollTo(0, 0)
        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).setViewEnabled(false)
        this.elevation = 3f.dp2f
    }

    fun onVideoCanvasFocused(seat: Seat, isFocused: Boolean) {
        // Scrolls the nested scroll view to a y equal to the media view's current height; for
        // example, a 600 px media view gives scrollTo(0, 600). Before layout the height is 0, and
        // this scrolls to the top.
        this.findViewById<RoomNestedScrollView>(R.id.viewNestedScrollView).scrollTo(0, this.findViewById<RoomMediaView>(R.id.viewRoomMedia).height)
    }

    fun onDisplayRegularMinimized() {
        // Unlike onDisplayShareScreenMinimized, this mode disables the body and does not reset the
        // nested container's scroll.
        this.setViewEnabled(false)

        topToTopOfParent()
        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onDisplayRegularMinimized()
        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).onDisplayRegularMinimized()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onDisplayRegularMinimized()
        this.elevation = 2f.dp2f
    }

    fun onDisplayShareScreenMinimized() {
        this.setViewEnabled(true)

        topToTopOfParent()
        // Resets viewNestedContainer to the top, not viewNestedScrollView as the fullscreen modes
        // do.
        this.findViewById<ConstraintLayout>(R.id.viewNestedContainer).scrollTo(0, 0)

        this.findViewById<RoomMediaView>(R.id.viewRoomMedia).onDisplayShareScreenMinimized()
        this.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).onDisplayShareScreenMinimized()
        this.findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController).onDisplayShareScreenMinimized()
        this.elevation = 2f.dp2f
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
    }

    fun onHeartBeatEvent(event: HeartBeatEvent) {
        val adapter = getRoomManager().roomElementsAdapter
        if (adapter != null) {
            // Refresh the add-speaker item whenever the heartbeat counter is a multiple of 500
            if (event.ts % 500 == 0) {
                // runCatching catches any exception from the lookup, so the heartbeat handler does
                // not throw.
                runCatching {
                    // indexOfFirst gives -1 when no element has that id, and a holder is found
                    // only while the item is laid out on screen; in either case the ?. chain ends
                    // without calling update.
                    val position = adapter.dataSource.snapshot.elements.indexOfFirst {
                        it.elementId == "elementIdOfAddSpeaker"
                    }
                    (adapter.recyclerView?.findViewHolderForLayoutPosition(position) as? AddSpeakerViewHolder)?.view
                        ?.findViewById<AddSpeakerView>(R.id.viewAddSpeaker)?.update()
                }
            }
        }
    }
}
