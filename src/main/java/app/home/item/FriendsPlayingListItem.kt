/*
 * Wraps a RoomState as a home list row of type 2. The row's key and ids come from the room. Its
 * sort priority is computed on every read from group membership and the room's lock value.
 */
package app.home.item

import app.chat.isPublic
import app.roomitem.RoomState
import com.maverick.base.modules.GroupModule

/**
 * the FriendsPlaying item
 */
class FriendsPlayingListItem constructor(var friendsPlayingUnit: RoomState) :
    BaseListItem(2) {
    val roomId: String get() = friendsPlayingUnit.roomId
    val groupId: String get() = friendsPlayingUnit.roomGroupId

    init {
        // The key is set once from the room id here, so later replacing friendsPlayingUnit does
        // not update it.
        key = roomId

    }

    override var priority: Int
        get() {
            var p = 1
            // A blank group id short-circuits before any GroupModule lookup. A joined public group
            // keeps p at 1; otherwise roomLock 1 gives 20 and an unlisted value gives 100.
            if (groupId.isBlank() || !GroupModule.service.meJoined(groupId) || !GroupModule.service.getGroupById(
                    groupId
                ).isPublic()
            ) {
                p = when (friendsPlayingUnit.room.roomLock) {
                    2 -> 10
                    1 -> 20
                    0 -> 30
                    else -> 100
                }
            }
            return p
        }
        set(value) {
            super.priority = value
        }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return false
    }

}
