/*
 * Throttled click handler that opens the group's chat room. It logs the click and optionally
 * vibrates. When the click passes the interval check, it builds a group-chat id from group.groupId
 * and launches that room through ChatModule.service.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType

class GroupChatClickListener(
    val sendLog: Boolean,
    val view: View,
    val intervalMillis: Long,
    val sendLogAfter: Boolean,
    val group: Group
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        if (sendLog) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        // The throttle is keyed on the view field, not on the clicked view passed in. An accepted
        // click stamps view with now, so taps within intervalMillis after it do nothing, while
        // Checkable views skip the check.
        if (ClickTimeTracker.timeSinceLastClick(view, now) > intervalMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (sendLogAfter) {
                vibrate()
            }
            ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)))
        }
    }
}
