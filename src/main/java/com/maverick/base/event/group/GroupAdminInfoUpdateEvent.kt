/*
 * Data event pairing a group id and user ids with an updateType, either GROUP_ADMIN_ADD or
 * GROUP_ADMIN_REMOVE.
 */
package com.maverick.base.event.group

data class GroupAdminInfoUpdateEvent(var groupId: String, var userIds: MutableList<String>, var updateType: Int) {
    companion object {
        const val GROUP_ADMIN_ADD = 1
        const val GROUP_ADMIN_REMOVE = 2
    }

}
