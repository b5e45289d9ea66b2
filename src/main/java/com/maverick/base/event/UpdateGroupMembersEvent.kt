/*
 * Carries a group ID plus addMember and delMember flags, both defaulting to false.
 */
package com.maverick.base.event

data class UpdateGroupMembersEvent(val groupId: String, val addMember: Boolean = false, val delMember: Boolean = false)
