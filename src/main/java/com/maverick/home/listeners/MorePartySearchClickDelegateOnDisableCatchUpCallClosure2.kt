/*
 * Receives a user proto, copies it into the list item when it differs from the default instance,
 * and then updates that item in the search results on the delegate's fragment.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import com.maverick.home.extentions.MorePartySearchUpdater
import app.home.item.MorePartyListItem

internal class MorePartySearchClickDelegateOnDisableCatchUpCallClosure2(private val user: MorePartyListItem, private val morePartySearchClickDelegate: MorePartySearchClickDelegate) : Function1<LobbyProto.UserPB, Unit> {
    override fun invoke(it: LobbyProto.UserPB) {
        // With an empty result, the item keeps its previous user, and the search row is refreshed
        // either way.
        if (it != LobbyProto.UserPB.getDefaultInstance())
            user.user = it
        MorePartySearchUpdater.updateSearchUser(morePartySearchClickDelegate.fragment, user)
    }
}
