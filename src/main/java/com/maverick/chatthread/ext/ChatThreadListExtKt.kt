/*
 * Updates the chat thread list after a "may know" suggestion card is dismissed, editing the
 * fragment's adapter items in place. The five prompt-card branches share one pattern. Each sets
 * the item's enabled flag and drops the first adapter entry of that item's class. Only when
 * sourceTag is the chat-tab click tag does it also bump the stored ignore count and timestamp and
 * save them under a per-card key. The lobby friend branch targets one row by user id and either
 * refreshes or removes it, depending on the cached user.
 */
package com.maverick.chatthread.ext

import com.maverick.base.entity.IgnoreBindPhoneNumber
import com.maverick.base.entity.IgnoreConnectContactFriend
import com.maverick.base.entity.IgnoreConnectFacebook
import com.maverick.base.entity.IgnoreFindSchoolFriend
import com.maverick.base.entity.IgnoreFindSnapFriend
import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.IgnoreType
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.AppPrefs
import com.maverick.chatthread.fragment.ChatThreadListFragment
import app.friends.IgnoreItem
import app.friends.BindPhoneNumberItem
import app.friends.ConnectFacebookItem
import app.friends.ContactsItem
import app.friends.FindSchoolFriendItem
import app.friends.FindSnapFriendItem
import app.friends.LobbyFriendItem
import app.chat.canFollow

/**
 * The type of ignoreType picks the branch, and sourceTag only decides whether the ignore is saved.
 */
fun ChatThreadListFragment.onIgnoreMayKnow(ignoreType: IgnoreType, sourceTag: String) {
    // Removes the first list item of the same class as the ignored card.
    fun notifyMayKnowIgnoreUpdate(baseBean: IgnoreItem) {
        val index = chatThreadListAdapter
            .items
            .indexOfFirst {
                // Matches by runtime class rather than equality, so any adapter entry of the
                // card's class counts.
                it.javaClass.kotlin == baseBean.javaClass.kotlin
            }
        // indexOfFirst gives -1 when nothing matches, so a card already gone causes no removal or
        // notify.
        if (index >= 0) {
            // The item is removed before the notify call so the adapter already reports the
            // shorter list.
            chatThreadListAdapter.items.removeAt(index)
            chatThreadListAdapter.notifyItemRemoved(index)
        }
    }


    when (ignoreType) {
        is IgnoreConnectContactFriend -> {
            ContactsItem.enabled = true
            val connectContactInfo = ContactsItem
            notifyMayKnowIgnoreUpdate(connectContactInfo)
            // Dismissals from any other source tag only remove the card and leave the saved count
            // untouched.
            if (sourceTag == "ignore_may_know_on_chat_tab_click") {
                val showTime = HomeModule.getService().getConnectContactShowTime()
                showTime.apply {
                    // Mutates the object returned by the service before saving it, so a stored
                    // count of 2 becomes 3 with the time in epoch milliseconds.
                    ignoreCount++
                    time = System.currentTimeMillis()
                }
                // The key string keeps each card's count separate in the prefs.
                AppPrefs.saveHallMayKnowShowTime(showTime, "connect_contact_friend")

            }
        }
        is IgnoreConnectFacebook -> {
            ConnectFacebookItem.enabled = true
            val facebookInfo = ConnectFacebookItem
            notifyMayKnowIgnoreUpdate(facebookInfo)
            // Same persistence as the contacts branch, under the facebook key.
            if (sourceTag == "ignore_may_know_on_chat_tab_click") {
                val showTime = HomeModule.getService().getConnectFacebookShowTime().apply {
                    ignoreCount++
                    time = System.currentTimeMillis()
                }
                AppPrefs.saveHallMayKnowShowTime(showTime, "facebook")
            }
        }
        is IgnoreFindSnapFriend -> {
            FindSnapFriendItem.enabled = true
            val snapFriend = FindSnapFriendItem
            notifyMayKnowIgnoreUpdate(snapFriend)
            if (sourceTag == "ignore_may_know_on_chat_tab_click") {
                val showTime = HomeModule.getService().getFindSnapChatShowTime().apply {
                    ignoreCount++
                    time = System.currentTimeMillis()
                }
                AppPrefs.saveHallMayKnowShowTime(showTime, "find_snapchat_friend")

            }
        }
        is IgnoreBindPhoneNumber -> {
            BindPhoneNumberItem.enabled = true
            val bindPhoneInfo = BindPhoneNumberItem
            notifyMayKnowIgnoreUpdate(bindPhoneInfo)
            if (sourceTag == "ignore_may_know_on_chat_tab_click") {
                val showTime = HomeModule.getService().getBindPhoneNumberShowTime().apply {
                    ignoreCount++
                    time = System.currentTimeMillis()
                }
                AppPrefs.saveHallMayKnowShowTime(showTime, "bind_phone_number")
            }
        }
        is IgnoreFindSchoolFriend -> {
            FindSchoolFriendItem.enabled = true
            val schoolFriend = FindSchoolFriendItem
            notifyMayKnowIgnoreUpdate(schoolFriend)
            if (sourceTag == "ignore_may_know_on_chat_tab_click") {
                val showTime = HomeModule.getService().getFindSchoolShowTime().apply {
                    ignoreCount++
                    time = System.currentTimeMillis()
                }
                AppPrefs.saveHallMayKnowShowTime(showTime, "find_school_friend")
            }
        }
        is IgnoreLobbyFriend -> {

            // Unlike the card branches, this matches a single row by uid.
            val index = chatThreadListAdapter.items.indexOfFirst {
                it is LobbyFriendItem && it.uid == ignoreType.userId
            }
            if (index >= 0) {
                // If no cached user exists, run is skipped and the row falls through to removal.
                AppUserManager.getCachedUser(ignoreType.userId)?.run {
                    if (canFollow()) {
                        chatThreadListAdapter.notifyItemChanged(index)
                        // A non-local return from the inline run exits onIgnoreMayKnow, so a
                        // still-followable user keeps the row and it is only redrawn.
                        return
                    }
                }
                chatThreadListAdapter.items.removeAt(index)
                chatThreadListAdapter.notifyItemRemoved(index)
            }
        }
    }
}
