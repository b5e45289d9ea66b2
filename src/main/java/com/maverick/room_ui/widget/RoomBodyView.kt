/*
 * Switches the room body between display modes: regular maximized or minimized, YouTube-minimized,
 * share-screen-minimized, and entering or leaving YouTube or share-screen fullscreen. Each mode
 * method calls the same-named method on viewRoomMedia, viewYouTubeOverlayController and, in the
 * four mode switches, recyclerViewElements. It also sets visibility, elevation and the refresh
 * layout's drag and load-more flags. Several modes re-anchor viewRoomBody inside the host's
 * viewRoomContainer through a ConstraintSet, so they rely on the room manager's rootView already
 * holding that layout. Maximize and YouTube-minimize also write the YouTube player's
 * fullscreenState, using value on the main thread and postValue otherwise.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.maverick.base.event.FloatViewOpenRoomEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.kotlin_ext.visibleOrInvisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import kotlinx.android.synthetic.main.room_body_view.view.*
import kotlinx.coroutines.launch

/**
 * 功能介绍：
 * 嵌套布局管理
 */
class RoomBodyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RoomViewActionProvider {

    init {
        // Inflating with attachToRoot true puts the layout's children directly under this
        // LinearLayout, and the vertical orientation then stacks them.
        LayoutInflater.from(context).inflate(R.layout.room_body_view, this, true)
        orientation = VERTICAL
    }

    override val dependedView: View = this

    /**
     * Clones the container's current constraints, so only viewRoomBody's top edge changes; its
     * bottom, start and end keep whatever an earlier mode applied. For example, after
     * YouTube-minimize they stay tied to viewYoutubeMini.
     */
    private fun topToTopOfParent() {
        with(getRoomViewActionManager() as RoomViewActionManagerImpl) {
            val constraintSet = ConstraintSet()
            // If rootView is null the clone gets a null layout, so this step assumes the room
            // fragment view is already created.
            constraintSet.clone(rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.applyTo(rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun update() {

    }

    /**
     * Passes the heartbeat to the current elements action; if there is none, the event is dropped.
     */
    fun onHeartBeatEvent(event: HeartBeatEvent) {
        roomManager.currentElementsAction?.onRoomStateUpdated(event)
    }

    /**
     * Resets both the nested scroll view and the element list to the top inside the room manager's
     * coroutine scope. Nothing runs when that scope is null. The seat and focus arguments do not
     * affect the result.
     */
    fun onVideoCanvasFocused(seat: Seat, isFocused: Boolean) {
        roomManager.coroutineScope?.launch {
            viewNestedScrollView.scrollTo(0, 0)
            recyclerViewElements.scrollToPosition(0)
        }
    }

    /**
     * Full-room mode: the body is shown, flat (elevation 0) and stretched over the whole
     * container, the mini YouTube slot is hidden and the status bar is recoloured.
     */
    fun onDisplayRegularMaximized() {
        // 显示全屏房间
        visibleOrGone = true
        viewRoomMedia.onDisplayRegularMaximized()
        recyclerViewElements.onDisplayRegularMaximized()
        viewYouTubeOverlayController.onDisplayRegularMaximized()
        //SmartRefreshLayout onDisplayRegularMaximized 设置滚动
        viewRefreshLayout.setEnableOverScrollDrag(false) //是否启用越界拖动（仿苹果效果）
        viewRefreshLayout.setEnableLoadMore(false)
        elevation = 0f

        // A size of 0 in a ConstraintLayout means match-constraints, so the four parent
        // connections below make the body fill viewRoomContainer.
        updateLayoutParams<ViewGroup.LayoutParams> {
            width = 0
            height = 0
        }

        with(getRoomViewActionManager() as RoomViewActionManagerImpl) {
            // The !! throws if rootView is null or holds no viewYoutubeMini; the optional
            // calls on the following lines then never run.
            rootView?.findViewById<View>(R.id.viewYoutubeMini)!!.visibleOrInvisible = false
            hostActivity?.setStatusBarStyle(ContextCompat.getColor(AppContext.instance(), R.color.home_title_color))

            // All four edges go to the parent, which undoes the viewYoutubeMini anchoring left by
            // YouTube-minimize.
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            constraintSet.applyTo(rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
        }

        val fullscreenState = getRoomViewActionManager().ytPlayerViewModel.fullscreenState
        // LiveData's setValue must run on the main thread; off it, postValue queues the write
        // instead. In this mode the player is marked not fullscreen.
        if (isMainThread()) fullscreenState.value = false else fullscreenState.postValue(false)
    }

    /**
     * Room-list mode: the body is GONE, and only its top is re-anchored to the parent before the
     * children are told to minimize.
     */
    fun onDisplayRegularMinimized() {
        // 显示房间列表
        visibleOrGone = false
        topToTopOfParent()
        viewRoomMedia.onDisplayRegularMinimized()
        recyclerViewElements.onDisplayRegularMinimized()
        viewYouTubeOverlayController.onDisplayRegularMinimized()
        // 2dp elevation, against 0 in maximized and 7dp in YouTube-minimized.
        elevation = 2f.dp
    }

    /**
     * Mini-player mode: the body shrinks to the overlay's YouTube dimensions and pins all four
     * edges to viewYoutubeMini, so it sits exactly over that slot.
     */
    fun onDisplayYouTubeMinimized() {
        // 显示小YouTube播放器
        visibleOrGone = true
        updateLayoutParams<ViewGroup.LayoutParams> {
            width = RoomMiniInRoomOverlayView.widthForYoutubeMode
            height = RoomMiniInRoomOverlayView.heightForYoutubeMode
        }

        with(getRoomViewActionManager() as RoomViewActionManagerImpl) {
            rootView?.findViewById<View>(R.id.viewYoutubeMini)!!.visibleOrInvisible = true
            // Tapping the mini slot posts FloatViewOpenRoomEvent on RxBus. The listener is set
            // again each time this mode is entered.
            rootView?.findViewById<View>(R.id.viewYoutubeMini)!!.singleClick {
                RxBus.getInstance().post(FloatViewOpenRoomEvent())
            }

            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.TOP, R.id.viewYoutubeMini, ConstraintSet.TOP, 0)
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.BOTTOM, R.id.viewYoutubeMini, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.START, R.id.viewYoutubeMini, ConstraintSet.START, 0)
            constraintSet.connect(R.id.viewRoomBody, ConstraintSet.END, R.id.viewYoutubeMini, ConstraintSet.END, 0)
            constraintSet.applyTo(rootView?.findViewById<ConstraintLayout>(R.id.viewRoomContainer))
        }
        viewRoomMedia.onDisplayYouTubeMinimized()
        recyclerViewElements.onDisplayYouTubeMinimized()
        viewYouTubeOverlayController.onDisplayYouTubeMinimized()
        //SmartRefreshLayout onDisplayYouTubeMinimized 设置滚动
        viewRefreshLayout.setEnableOverScrollDrag(false) //是否启用越界拖动（仿苹果效果）
        viewRefreshLayout.setEnableLoadMore(false)

        // The 7dp elevation is the highest this class sets, so the mini body draws above
        // lower-elevation siblings in the container.
        elevation = 7f.dp
        val fullscreenState = getRoomViewActionManager().ytPlayerViewModel.fullscreenState
        // Mirrors the maximized branch with the opposite value: here the player is marked
        // fullscreen.
        if (isMainThread()) fullscreenState.value = true else fullscreenState.postValue(true)
    }

    /**
     * Share-screen mini mode keeps the body visible, anchors its top to the parent and scrolls
     * viewNestedContainer back to the origin.
     */
    fun onDisplayShareScreenMinimized() {
        // 显示房间列表
        visibleOrGone = true
        topToTopOfParent()
        viewNestedContainer.scrollTo(0, 0)
        viewRoomMedia.onDisplayShareScreenMinimized()
        recyclerViewElements.onDisplayShareScreenMinimized()
        viewYouTubeOverlayController.onDisplayShareScreenMinimized()
        elevation = 2f.dp
    }

    /**
     * With fillViewport true, the scroll content is stretched to the scroll view's height. The
     * element list is hidden so the media takes the body, and elevation 3dp lifts it above flat
     * siblings.
     */
    fun onYouTubePlayerEnterFullscreen() {
        viewRefreshLayout.setEnableOverScrollDrag(false)  //是否启用越界拖动（仿苹果效果）
        viewRefreshLayout.setEnableLoadMore(false)  //是否启用上拉加载功能
        viewNestedScrollView.setFillViewport(true)
        topToTopOfParent()
        viewRoomMedia.onYouTubePlayerEnterFullscreen()
        viewYouTubeOverlayController.onYouTubePlayerEnterFullscreen()
        viewNestedScrollView.scrollTo(0, 0)
        recyclerViewElements.visibleOrGone = false
        this@RoomBodyView.elevation = 3f.dp
    }

    /**
     * Reverses the enter-fullscreen steps: fillViewport off, list shown, elevation 0, and the
     * status bar colour restored.
     */
    fun onYouTubePlayerExitFullscreen() {
        viewRefreshLayout.setEnableOverScrollDrag(false)  //是否启用越界拖动（仿苹果效果）
        viewRefreshLayout.setEnableLoadMore(false)
        viewNestedScrollView.setFillViewport(false)
        getRoomViewActionManager()?.hostActivity?.setStatusBarStyle(ContextCompat.getColor(AppContext.instance(), R.color.home_title_color))
        topToTopOfParent()
        viewRoomMedia.onYouTubePlayerExitFullscreen()
        viewYouTubeOverlayController.onYouTubePlayerExitFullscreen()
        recyclerViewElements.visibleOrGone = true
        this@RoomBodyView.elevation = 0f
    }

    /**
     * Same sequence as YouTube fullscreen, but it forwards the share-screen calls to media and
     * overlay.
     */
    fun onShareScreenEnterFullscreen() {
        with(viewRefreshLayout) {
            setEnableOverScrollDrag(false)  //是否启用越界拖动（仿苹果效果）
            setEnableLoadMore(false)  //是否启用上拉加载功能
        }
        viewNestedScrollView.setFillViewport(true)
        topToTopOfParent()
        viewRoomMedia.onShareScreenEnterFullscreen()
        viewYouTubeOverlayController.onShareScreenEnterFullscreen()
        viewNestedScrollView.scrollTo(0, 0)
        recyclerViewElements.visibleOrGone = false
        this@RoomBodyView.elevation = 3f.dp
    }

    /**
     * Matches the YouTube exit, including the status bar restore, which the share-screen enter
     * step never changed.
     */
    fun onShareScreenExitFullscreen() {
        with(viewRefreshLayout) {
            setEnableOverScrollDrag(false)  //是否启用越界拖动（仿苹果效果）
            setEnableLoadMore(false)  //是否启用上拉加载功能
        }
        viewNestedScrollView.setFillViewport(false)
        getRoomViewActionManager()?.hostActivity?.setStatusBarStyle(ContextCompat.getColor(AppContext.instance(), R.color.home_title_color))
        topToTopOfParent()
        viewRoomMedia.onShareScreenExitFullscreen()
        viewYouTubeOverlayController.onShareScreenExitFullscreen()
        recyclerViewElements.visibleOrGone = true
        this@RoomBodyView.elevation = 0f
    }


}
