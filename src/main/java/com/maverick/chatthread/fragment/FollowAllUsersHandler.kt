/*
 * Narrows the view model's user list to the users named in a FollowAllEvent. Each kept entry is
 * replaced with a new item built from the event's user object, and list order is kept; a missing
 * view model means no change.
 */
package com.maverick.chatthread.fragment

import com.maverick.base.event.FollowAllEvent
import app.friends.LobbyFriendItem
import io.reactivex.functions.Consumer

public class FollowAllUsersHandler(val fragment: ChatThreadListFragment) : Consumer<Any> {

    override fun accept(message: Any) {
        // Any message that is not a FollowAllEvent throws ClassCastException.
        val event = message as FollowAllEvent
        fragment.chatThreadViewModel?.apply {
            // associateBy keeps the last entry for a duplicated uid. Users absent from the event
            // are dropped: list A,B,C with event B,C gives B,C.
            val pbMap = event.userList.associateBy { it.uid }
            val getUserList = arrayListOf<LobbyFriendItem>()
            userItems.forEach {
                val pb = pbMap[it.uid]
                pb?.let { s -> getUserList.add(LobbyFriendItem(s)) }
            }
            userItems.clear()
            userItems.addAll(getUserList)
        }
    }

}
