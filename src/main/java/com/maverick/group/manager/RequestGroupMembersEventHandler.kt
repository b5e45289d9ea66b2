/*
 * Rx consumer that hands each RequestGroupMembersEvent unchanged to
 * GroupMemberManager.onRequestGroupMembers.
 */
package com.maverick.group.manager

import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

internal object RequestGroupMembersEventHandler : Consumer<RequestGroupMembersEvent> {
    override fun accept(event: RequestGroupMembersEvent) {
        GroupMemberManager.onRequestGroupMembers(event)
    }
}
