package com.maverick.group.manager

import io.reactivex.functions.Consumer as Consumer2
import kotlinx.coroutines.launch

/**
 * Fetches the members of the event's group on GroupMemberManager's scope instead of the caller's
 * thread.
 */
internal object RequestGroupMembersEventHandler : Consumer2<RequestGroupMembersEvent> {
    override fun accept(event: RequestGroupMembersEvent) {
        GroupMemberManager.onRequestGroupMembers(event)
    }
}
