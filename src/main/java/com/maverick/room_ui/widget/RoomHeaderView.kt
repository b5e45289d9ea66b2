/*
 * A voice-room header: it inflates its own layout, routes its buttons' clicks to the room action
 * manager, and refreshes its icons from room state. bindTo registers the click handlers, and
 * update redraws the extra-info icon, lock switch, lock icon and room type. display slides the
 * header into place and schedules a delayed slide back off-screen. The display-mode callbacks only
 * toggle visibility, which is separate from that slide.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.ShowAndAutoHideViewDelegate
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.manager.RoomViewActionManagerImpl

/*
*
* 对应ui:[语音房屏幕左上角返回按钮、房间类型的View]
*
* */
class RoomHeaderView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr), RoomViewActionProvider {

    /**
     * Attaching to this view puts the layout's children directly under it, so the later
     * findViewById lookups find them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.room_header_view, this, true)
    }

    // 自动隐藏时把头部移出屏幕
    private val viewDisplayAction = ShowAndAutoHideViewDelegate(this, 500L) {
        // This moves the header up by 100dp, and display resets it to 0.
        translationY = -100f.dp
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any hide still pending from display once the view leaves the window.
        viewDisplayAction.cancel()
    }

    /*
    *
    * 对应ui:[语音房屏幕左上角返回按钮、房间类型的View]
    *
    * */
    fun bindTo(room: LobbyProto.RoomPB) {
        //监听左上角返回按钮
        val view = findViewById<LinearLayout>(R.id.viewBack)
        view.singleClick {
            // Minimizes the room to its floating window.
            getRoomViewActionManager().onLeaveRoom()
        }

        //监听房间类型view
        val viewType = findViewById<RoomTypeView>(R.id.viewRoomType)
        // The cast requires the manager to be RoomViewActionManagerImpl. If rootView is null or
        // has no fragment container, the ?. chain does nothing.
        viewType.singleClick {
            // The room type opens the room settings page, where the lock type is switched.
            (getRoomViewActionManager() as RoomViewActionManagerImpl).rootView
                ?.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
                ?.showGameSettingFragment()
        }

        //点击额外信息图标
        val imageExtraInfo = findViewById<ImageView>(R.id.imageExtraInfo)
        imageExtraInfo.singleClick {
            // Shown only in one-minute party rooms: explains the party and its timer.
            (getRoomViewActionManager() as RoomViewActionManagerImpl).dialogDisplayDelegate.showPartyTimerDialog()
        }

        //点击媒体组视图
        val viewClose = findViewById<FrameLayout>(R.id.viewMediaGroup)
        viewClose.singleClick {
            getRoomViewActionManager().onRoomClosed()
        }

        //房间密码开关
        val viewLockSwitch = findViewById<FrameLayout>(R.id.viewRoomLockSwitch).apply {
            // Only the lock switch asks singleClick for vibration.
            singleClick(withVibration = true) {
                getRoomViewActionManager().onRoomLockSwitched()
            }
        }

        //点击显示聊天
        val viewChat = findViewById<FrameLayout>(R.id.viewChat).apply {
            singleClick {
                getRoomViewActionManager().onRoomResume()
            }
        }
    }

    fun update() {
        // The icon shows when the room is either a pop-up party room or a roulette room.
        findViewById<ImageView>(R.id.imageExtraInfo).setVisible(roomManager.isPopUpPartyRoom || roomManager.isRouletteRoom)
        findViewById<FrameLayout>(R.id.viewRoomLockSwitch).setVisible(isFriendRoom)

        //...设置开锁闭锁图标
        findViewById<ImageView>(R.id.imageRoomLockType).setImageResource(if (roomManager.isLockedOnMySide())
            R.drawable.ic_room_locked
        else
            R.drawable.ic_room_unlocked)

        //...更新房间类型
        findViewById<RoomTypeView>(R.id.viewRoomType).update(roomManager.getRoomLock())
    }

    /**
     * A count of zero or below hides the unread marker.
     */
    fun onUpdateRoomChatCount(count: Int) {
        findViewById<View>(R.id.viewUnreadChat).setVisible(count > 0)
    }

    /**
     * The translation reset runs on a later loop turn, while the hide is scheduled right away.
     * With the default value, the header hides about 2000 ms after this call.
     */
    fun display(keepAliveTime: Long = 2000) {
        post {
            translationY = 0f
        }

        viewDisplayAction.schedule(keepAliveTime)
    }

    //...RoomViewActionProvider

    override val dependedView: View
        get() = this

    /**
     * This is true only when getRoomLock() returns 2, and update uses it to show the lock switch.
     */
    private val isFriendRoom: Boolean
        get() = roomManager.getRoomLock() == 2

    //...RegularMaximized

    fun onDisplayRegularMaximized() {
        // Shows the header with the default 2000 ms keep-alive.
        display()
    }

    // ...RegularMinimized

    fun onDisplayRegularMinimized() {
        // This hides through visibility, not translation, so the pending auto-hide still runs
        // independently.
        setVisible(false)
    }

    //...ShareScreenMinimized

    fun onDisplayShareScreenMinimized() {
        setVisible(false)
    }

    //...ShareScreenFullscreen

    fun onShareScreenEnterFullscreen() {
        setVisible(false)
    }

    /**
     * This restores visibility but leaves translationY as it is, so the header may stay off-screen
     * until display is called.
     */
    fun onShareScreenExitFullscreen() {
        setVisible(true)
    }

    //...YouTubeMinimized

    fun onDisplayYouTubeMinimized() {
        setVisible(false)
    }

    //...YouTubePlayerFullscreen

    fun onYouTubePlayerEnterFullscreen() {
        setVisible(false)
    }

    fun onYouTubePlayerExitFullscreen() {
        setVisible(true)
    }
}
