/*
 * Callback for a group result: it converts a non-default GroupPB with toGroupDefault, stores it on
 * the item, and then refreshes the item in the search list.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import com.maverick.home.extentions.MorePartySearchUpdater
import app.chat.toGroupDefault
import app.home.item.MorePartyListItem

internal class MorePartySearchClickDelegateOnAdd1on1CallClickClosure3(private val user: MorePartyListItem, private val morePartySearchClickDelegate: MorePartySearchClickDelegate) : Function1<LobbyProto.GroupPB, Unit> {
    override fun invoke(it: LobbyProto.GroupPB) {
        // When the result equals the default GroupPB, the item keeps its existing group, and the
        // refresh below still happens.
        if (it != LobbyProto.GroupPB.getDefaultInstance()) {
            user.group = it.toGroupDefault()
        }
        MorePartySearchUpdater.updateSearchUser(morePartySearchClickDelegate.fragment, user)
    }
}
