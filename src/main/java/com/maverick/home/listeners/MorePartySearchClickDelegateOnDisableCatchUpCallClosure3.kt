/*
 * Takes a group proto result, converts it with toGroupDefault unless it is the default instance,
 * assigns it to the item, and then refreshes the item's row in the search list.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import com.maverick.home.extentions.MorePartySearchUpdater
import app.chat.toGroupDefault
import app.home.item.MorePartyListItem

internal class MorePartySearchClickDelegateOnDisableCatchUpCallClosure3(private val user: MorePartyListItem, private val morePartySearchClickDelegate: MorePartySearchClickDelegate) : Function1<LobbyProto.GroupPB, Unit> {
    override fun invoke(it: LobbyProto.GroupPB) {
        // Skipping the default GroupPB keeps the group already on the item, while the update still
        // runs so the row is redrawn.
        if (it != LobbyProto.GroupPB.getDefaultInstance()) {
            user.group = it.toGroupDefault()
        }
        MorePartySearchUpdater.updateSearchUser(morePartySearchClickDelegate.fragment, user)
    }
}
