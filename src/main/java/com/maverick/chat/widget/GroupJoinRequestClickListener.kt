/*
 * Opens the group join request screen from the chat room header behind the same throttle as the
 * other header listeners: a click passes only if more than clickInterval ms have elapsed since
 * targetView's last recorded click, or whenever targetView is Checkable.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.disableTemporarily
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupJoinRequestClickListener(
    private val targetView: View,
    private val clickInterval: Long,
    private val debounce: Boolean,
    private val header: ViewChatRoomGroupHeader
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        LogUtil.info("APP_CLICK_TAG", view.toString())
        val clickTime: Long = System.currentTimeMillis()
        if (ClickTimeTracker.getIntervalSinceLastClick(targetView, clickTime) > clickInterval || targetView is Checkable) {
            targetView.setLastClickTime(clickTime)
            if (debounce) {
                targetView.disableTemporarily()
            }
            // The room id from the header view model's chatIdInfo is what the destination receives
            // under arg_group_id.
            HomeNavigator
                .navigateMain(
                    R.id.action_global_groupJoinRequestFragment,
                    bundleOf("arg_group_id" to header.viewModel.chatIdInfo.roomId)
                )
        }
    }
}
