/*
 * Stores a returned user proto on the search item unless it is the default instance, then asks
 * MorePartySearchUpdater to redraw that item for the delegate's fragment.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import com.maverick.home.extentions.MorePartySearchUpdater
import app.home.item.MorePartyListItem

internal class MorePartySearchClickDelegateOnDisableCatchUpCallClosure(private val user: MorePartyListItem, private val morePartySearchClickDelegate: MorePartySearchClickDelegate) : Function1<LobbyProto.UserPB, Unit> {
    override fun invoke(it: LobbyProto.UserPB) {
        // The default instance is treated as an empty result and leaves the item's user unchanged.
        if (it != LobbyProto.UserPB.getDefaultInstance())
            user.user = it
        MorePartySearchUpdater.updateSearchUser(morePartySearchClickDelegate.fragment, user)
    }
}
