/*
 * On each tab event, offers a dialog asking the user to turn notifications on, at most once per 7
 * days and only while notifications are off. The dialog shows up to three avatars from unread
 * private chats, skipping chat ids that contain lobbyofficialuser. The time is recorded only when
 * the dialog is actually shown. The tab value passed in is not read.
 */
package com.maverick.chatthread.fragment

import androidx.core.app.NotificationManagerCompat
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.chat.ChatType
import com.maverick.chatthread.manager.ChatThreadManager
import com.maverick.common.profile.DialogUtil

private class NotificationTipTabObserver constructor(
        private val fragment: ChatThreadListFragment
) : Function1<MainTab, Unit> {
    override operator fun invoke(tab: MainTab) {
        // the tip is shown at most once every 7 days
        if (System.currentTimeMillis() - AppPrefs.getLong("notification_open_state_in_chat_tab") > 604800000L) {
            // context!! throws if the fragment is detached when a tab event arrives.
            val notificationManagerCom = NotificationManagerCompat.from(fragment.context!!)
            if (!notificationManagerCom.areNotificationsEnabled()) {
                val chatList = ChatThreadManager.getChatThreadList()
                val mainChats = chatList?.mainChats
                // A null thread list or null main chats gives an empty list, so no dialog is
                // shown.
                val list1 = (
                        if (chatList != null && mainChats != null) {
                    val destination0 = ArrayList<ChatThread>()
                    for (element in mainChats) {
                        if ((element as ChatThread).hasUnread) {
                            destination0.add(element)
                        }
                    }
                    destination0
                } else {
                    null
                }) ?: ArrayList()
                val destination1 = ArrayList<ChatThread>()
                for (element in list1) {
                    if (element.chatType == ChatType.PRIVATE_CHAT.ordinal &&
                            (!element.chatId.contains("lobbyofficialuser"))) {
                        destination1.add(element)
                    }
                }
                val threeUnReadList = destination1.take(3)
                val list = ArrayList<String>()
                for (element in threeUnReadList) {
                    // The secondary owner's photo is preferred over the owner's.
                    val owner = element.getSecondaryOwner() ?: element.getOwner()
                    var photo = owner.profilePhoto
                    // Size and quality parameters are appended only to non-blank URLs; blank ones
                    // are still added, so they count toward showing the dialog.
                    if (!photo.isBlank()) {
                        photo = photo + "?d=200x200&q=80"
                    }
                    list.add(photo)
                }
                if (!list.isEmpty()) {
                    AmplitudeTracker.logEvent("ReceiveTurnOnNotifPopup")
                    fragment.notificationTipDialog = DialogUtil.showDialogNotificationOpenTip(fragment.requireActivity(), list)
                    // Stored after showing, so when no chat qualifies the check runs again on the
                    // next tab event.
                    AppPrefs.putLong("notification_open_state_in_chat_tab", System.currentTimeMillis())
                }
            }
        }
    }
}
