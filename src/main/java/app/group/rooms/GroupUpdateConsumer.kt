/*
 * Asks the owner's groupViewModel to remove the seat of the user in each GroupUserLeftEvent;
 * failures are swallowed.
 */
package app.group.rooms

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Consumer

class GroupUpdateConsumer(val owner: GroupRoomEventHandler) : Consumer<Any> {

    override fun accept(o: Any) {
        runCatching { owner.groupViewModel.removeSeatFromRoom(o as GroupUserLeftEvent) }
    }
}
