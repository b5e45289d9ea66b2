/*
 * On any event, and ignoring its contents, reloads the room list for owner.currentGroupId; errors
 * are not caught here.
 */
package app.group.rooms

import io.reactivex.functions.Consumer

class GroupRefreshConsumer(val owner: GroupRoomEventHandler) : Consumer<Any> {
    override fun accept(o: Any) {
        owner.groupViewModel.fetchGroupRoomsList(owner.currentGroupId)
    }
}
