package com.maverick.room.widget

import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomBodyView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.lobby.R
import com.maverick.base.util.HeartBeatEvent
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.motion.widget.MotionLayout
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.modules.RoomModule
import com.maverick.room.manager.RoomManagerHolder
import com.maverick.room.manager.RoomManagerImpl
import navigation.TopFragmentTracker
import kotlin.math.abs

class RoomConstraintLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : MotionLayout(context, attributeSet) {

    private val roomManager: RoomManagerImpl
        get() = RoomManagerHolder.roomManager

    companion object {
        val TAG: String by lazy { this.javaClass.canonicalName }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            // Returning true from onDown keeps the detector tracking the gesture, so later moves
            // can reach onScroll.
            return true
        }
        override fun onScroll(e1: MotionEvent?, e: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moved right.
            if(abs(distanceX) > abs(distanceY)) {//横向
                // With no starting event, Float.MAX_VALUE fails the left-third test below, so no
                // minimize is sent.
                val posX1: Float = e1?.getX() ?: Float.MAX_VALUE
                if (distanceX < -ViewConfiguration.get(context!!).scaledEdgeSlop && posX1 < width / 3) {
                    // A full-screen player or shared screen keeps the room from minimizing.
                    if(!RoomModule.getService().isFullScreen()){
                        RxBus.getInstance().subject.onNext(RoomMinimizeEvent(true))
                    }
                }
            }
            return true
        }
    })

    private fun isMinimize(): Boolean {
        return roomManager.isRoomMinimized()
    }

    /**
     * Robot (mock) rooms restrict what the user can do, so they take no room gestures.
     */
    private fun isRoomGestureEnabled(): Boolean{
        return !roomManager.hasRobotSeat()
    }

    /**
     * While the room shows, the main host holds the placeholder; any other destination there sits
     * on top of the room.
     */
    private fun isShowFragmentTop(): Boolean{
        return TopFragmentTracker.isReady() && TopFragmentTracker.topFragmentName() != "PlaceholderFragment"
    }

    /**
     * Passes a room heartbeat on to the room views in this container that refresh on it: the
     * body (room state of the element list) and the footer (video state and action buttons).
     */
    fun onHeartBeatEvent(event: HeartBeatEvent) {
        findViewById<RoomBodyView>(R.id.viewRoomBody)?.onHeartBeatEvent(event)
        findViewById<RoomFooterView>(R.id.viewRoomFooter)?.onHeartBeatEvent(event)
    }

    /**
     * The detector only watches events here and never changes the result, which always comes from
     * the superclass. Events are fed to it only while the room is not minimized, no top fragment
     * is showing, and x is inside the left third. A swipe that leaves that strip stops feeding it.
     * A touch on the full room shows its header and footer again (they hide a while after each display).
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isMinimize()) {
            findViewById<RoomHeaderView>(R.id.viewRoomHeader)?.display()
            findViewById<RoomFooterView>(R.id.viewRoomFooter)?.display()
        }
        if(isRoomGestureEnabled()) {
            if (isMinimize() || isShowFragmentTop()) {
                return super.onInterceptTouchEvent(event)
            } else if (event.getX() > 0 && event.getX() < width / 3) {
                gestureDetector.onTouchEvent(event)
            }
            return super.onInterceptTouchEvent(event)
        }else{
            return super.onInterceptTouchEvent(event)
        }
    }
}
