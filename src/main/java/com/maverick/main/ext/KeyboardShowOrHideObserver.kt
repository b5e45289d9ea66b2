/*
 * Sets MainActivity's soft-input mode according to which editor reported its keyboard state. Any
 * of eight show states sets ADJUST_NOTHING. Any of eight hide states restores ADJUST_RESIZE and
 * shows the bottom tab container. Only FEED_REPLY_SHOW also hides that container, so the other
 * editors leave the tab bar as it is while editing. A status that matches neither group changes
 * nothing.
 */
package com.maverick.main.ext

import android.view.WindowManager
import android.widget.FrameLayout
import io.reactivex.functions.Consumer
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity

class KeyboardShowOrHideObserver(private val activity: MainActivity) : Consumer<KeyboardShowOrHideEvent> {
    override fun accept(event: KeyboardShowOrHideEvent) {
        //获取输入框的编辑状态
        val gameRoomEditStatus = event.editStatus
        //在编辑的时候设置为nothing
        if (gameRoomEditStatus == KeyboardShowOrHideEvent.GAME_ROOM_EDIT_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.GROUP_SELF_INTRODUCTION_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.SELECTED_YOUTU_VIDE_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.DM_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.DM_ROLLCALL_PREVIEW_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.FEED_REPLY_SHOW
            || gameRoomEditStatus == KeyboardShowOrHideEvent.SEARCH_SHOW) {
            LogUtil.info("MainActivity", "onGameRoomEditShowOrHideEvent()---   SOFT_INPUT_ADJUST_NOTHING")
            // With ADJUST_NOTHING the window neither resizes nor pans when the keyboard opens, so
            // views under the keyboard stay covered.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            //隐藏底部导航栏(这里判断一下反馈界面状态)
            if (gameRoomEditStatus == KeyboardShowOrHideEvent.FEED_REPLY_SHOW) {
                // The container is looked up on every event, so viewBottomTabContainer must be
                // present in the activity's current layout.
                activity.findViewById<FrameLayout>(R.id.viewBottomTabContainer).setVisible(false)
            }
        } else if (gameRoomEditStatus == KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.GROUP_SELF_INTRODUCTION_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.SELECTED_YOUTU_VIDE_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.DM_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.DM_ROLLCALL_PREVIEW_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.FEED_REPLY_HIDE
            || gameRoomEditStatus == KeyboardShowOrHideEvent.SEARCH_HIDE) {
            //退出编辑的时候，软键盘设置为resize
            LogUtil.info("MainActivity", "onGameRoomEditShowOrHideEvent()---   SOFT_INPUT_ADJUST_RESIZE")
            // The hide branch always shows the tab bar, even for hide states whose show state
            // never hid it, such as DM_HIDE after DM_SHOW.
            activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            //显示底部导航栏
            activity.findViewById<FrameLayout>(R.id.viewBottomTabContainer).setVisible(true)
        }
    }
}
