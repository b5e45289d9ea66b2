/*
 * Runs when the chat list screen resumes: rebuilds the thread list only if notification permission
 * changed since the last check, then redraws the adapter either way.
 */
package com.maverick.chatthread.fragment

import androidx.core.app.NotificationManagerCompat
import com.maverick.chatthread.manager.ChatThreadManager

internal fun ChatThreadListFragment.resumeAction() {
    val notificationEnable = NotificationManagerCompat.from(context!!).areNotificationsEnabled()
    if (notificationEnable != hasNotificationPermission) {
        hasNotificationPermission = notificationEnable
        val chatList = ChatThreadManager.getChatThreadList()
        // A null list skips the rebuild, but the stored permission flag is still updated.
        if (chatList != null) {
            updateChatThreadList(chatList)
        }
    }
    chatThreadListAdapter.notifyDataSetChanged()
}
