/*
 * Home list row of type 13 that carries a mutable friend list and display flags for collapse,
 * header, footer and invite.
 */
package app.home.item

import com.maverick.base.database.entity.User
import com.maverick.home.manager.HomeFriendsStateManager

/**
 * the friend list item
 */
class FriendListItem constructor(
    val friendList: MutableList<User> = mutableListOf(),
    var collapsed: Boolean = false,
    var showHeader: Boolean = false,
    var showFooter: Boolean = false,
    var showInvite: Boolean = false
) : BaseListItem(13) {

    /**
     * the friend count
     */
    val friendCount: Int
        get() {
            // Counts entries in the shared HomeFriendsStateManager map, not friendList, so the two
            // sizes can differ.
            return HomeFriendsStateManager.friendUserMap.size
        }

    override fun equals(other: Any?): Boolean {
        return false
    }
}
