package app.group.rooms

import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager

/**
 * Defaults to checking the current user.
 */
fun Group.isGroupAdmin(userId: String = UserManager.currentUser().uid) =
    GroupModule.service.isGroupAdmin(groupId, userId)
