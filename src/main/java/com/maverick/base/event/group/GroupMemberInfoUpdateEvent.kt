/*
 * Holds the mutable id of a group whose member info was updated.
 */
package com.maverick.base.event.group

data class GroupMemberInfoUpdateEvent(
    var groupId: String
) {
}
