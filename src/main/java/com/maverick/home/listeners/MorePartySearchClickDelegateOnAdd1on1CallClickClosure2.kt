/*
 * Applies a returned user proto to the search item, skipping the default instance, and then
 * refreshes the row through MorePartySearchUpdater.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import com.maverick.home.extentions.MorePartySearchUpdater
import app.home.item.MorePartyListItem

internal class MorePartySearchClickDelegateOnAdd1on1CallClickClosure2(private val user: MorePartyListItem, private val morePartySearchClickDelegate: MorePartySearchClickDelegate) : Function1<LobbyProto.UserPB, Unit> {
    override fun invoke(it: LobbyProto.UserPB) {
        // When the result equals the default instance, user.user keeps its old value, but the
        // update below still runs.
        if (it != LobbyProto.UserPB.getDefaultInstance())
            user.user = it
        MorePartySearchUpdater.updateSearchUser(morePartySearchClickDelegate.fragment, user)
    }
}
