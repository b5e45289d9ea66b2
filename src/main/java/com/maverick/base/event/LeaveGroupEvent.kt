/*
 * Carries the id of the group that was left and a kicked flag that defaults to false; groupId
 * stays mutable after creation.
 */
package com.maverick.base.event

data class LeaveGroupEvent(var groupId:String, val kicked:Boolean = false)
