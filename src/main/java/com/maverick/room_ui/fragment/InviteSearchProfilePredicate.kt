/*
 * Passes only invite-search profile click events whose uniqueTag equals InviteManager.currentUid,
 * as a stateless singleton.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.InviteSearchToProfileClickedEvent
import com.maverick.common.utils.manager.invite.InviteManager
import io.reactivex.functions.Predicate

object InviteSearchProfilePredicate : Predicate<InviteSearchToProfileClickedEvent> {

    override fun test(value: InviteSearchToProfileClickedEvent) = with(value) {
        uniqueTag == InviteManager.currentUid
    }
}
