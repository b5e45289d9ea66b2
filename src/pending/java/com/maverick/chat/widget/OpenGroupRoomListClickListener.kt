/*
 * Handles a click with the same debounce and tracking steps as the other listeners. It then
 * navigates from the chat-room fragment to the group room list through HomeNavigator. It passes
 * the current group id and the group source from the room's view model intent.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.trackClickEvent
import com.maverick.lobby.R
import community.banner.HomeNavigator

class OpenGroupRoomListClickListener(
    private val trackBefore: Boolean,
    private val anchor: View,
    private val clickIntervalMs: Long,
    private val trackAfter: Boolean,
    private val room: ViewGroupChatJoinRoom
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) {
            trackClickEvent()
        }
        // uptimeMillis does not follow wall-clock changes, so a user changing the device time does
        // not distort the debounce arithmetic.
        val now = SystemClock.uptimeMillis()
        // debounce: only act once the interval has passed, checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(anchor, now) > clickIntervalMs || anchor is Checkable) {
            anchor.setClickTime(now)
            if (trackAfter) {
                trackClickEvent()
            }
            // The group source travels as its enum ordinal, an Int. The receiving screen has to
            // map it back using the same enum order, so reordering that enum changes what the
            // value means.
            HomeNavigator.navigateMain(
                R.id.action_chatRoomFragment_to_groupRoomListFragment,
                bundleOf(
                    "arg_group_id" to room.currentGroupId,
                    "arg_group_source" to room.viewModel.roomIntent.groupSource.ordinal
                )
            )
        }
    }

}
