/*
 * Callback that receives a user proto, stores it in the list item unless it equals the default
 * instance, then refreshes the search row on the delegate's fragment.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import com.maverick.home.extentions.MorePartySearchUpdater
import app.home.item.MorePartyListItem

internal class MorePartySearchClickDelegateOnAdd1on1CallClickClosure(private val user: MorePartyListItem, private val morePartySearchClickDelegate: MorePartySearchClickDelegate) : Function1<LobbyProto.UserPB, Unit> {
    override fun invoke(it: LobbyProto.UserPB) {
        // A default instance carries no data, so the earlier user is kept, but the row is still
        // refreshed.
        if (it != LobbyProto.UserPB.getDefaultInstance())
            user.user = it
        MorePartySearchUpdater.updateSearchUser(morePartySearchClickDelegate.fragment, user)
    }
}
