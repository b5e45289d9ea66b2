package app.event

import com.maverick.base.entity.GroupUser

/**
 * Members of [groupId] changed: [users] were added (isAdded) or removed (isRemove).
 */
class GroupInviteEvent(
    val groupId: String,
    val users: List<GroupUser>,
    val isAdded: Boolean = false,
    isRemove: Boolean = false
) {
    val isRemoved: Boolean = isRemove
}
