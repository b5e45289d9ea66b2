package app.group.rooms

import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager

/**
 * Defaults to checking the current user.
 */
fun Group.isGroupAdmin(userId: String = UserManager.currentUser().uid) =
    GroupModule.service.isGroupAdmin(groupId, userId)

/**
 * True when the current user runs [group]: its owner or one of its admins.
 */
fun isGroupAdmin2(group: Group): Boolean {
    val uid = UserManager.currentUser().uid
    return GroupModule.service.isGroupOwner(group.groupId, uid) ||
        GroupModule.service.isGroupAdmin(group.groupId, uid)
}

@JvmName("isGroupAdmin2Receiver")
fun Group.isGroupAdmin2(): Boolean = isGroupAdmin2(this)
