package app.group.rooms

import functions.Consumer2

/**
 * Not wrapped in runCatching: an exception here propagates to the caller.
 */
class GroupRefreshConsumer(val owner: GroupRoomEventHandler) : Consumer2 {
    override fun accept(o: Any) {
        owner.groupViewModel.fetchGroupRoomsListOrDefaults(owner.currentGroupId)
    }
}
