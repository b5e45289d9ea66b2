/*
 * Starts the invite-users flow for the current chat room once a click on targetView passes the
 * interval check; no state is kept between calls apart from the last click time recorded through
 * setLastClickTime.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.disableTemporarily
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.group.GroupMemberInviteSource
import com.maverick.base.util.LogUtil

class InviteMemberClickListener(
    private val targetView: View,
    private val clickInterval: Long,
    private val debounce: Boolean,
    private val header: ViewChatRoomGroupHeader
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        LogUtil.info("APP_CLICK_TAG", view.toString())
        val clickTime: Long = System.currentTimeMillis()
        // With clickInterval 1000 and a previous click 1200 ms ago, 1200 > 1000 and the click
        // passes; at 800 ms it is dropped unless targetView is Checkable.
        if (ClickTimeTracker.getIntervalSinceLastClick(targetView, clickTime) > clickInterval || targetView is Checkable) {
            targetView.setLastClickTime(clickTime)
            if (debounce) {
                targetView.disableTemporarily()
            }

            CommonModule.service.launchInviteUserToGroup(
                header.viewModel.chatIdInfo.roomId,
                "ingroup",
                GroupMemberInviteSource.CHAT_WIN_HEAD.ordinal, false
            )
        }
    }
}
