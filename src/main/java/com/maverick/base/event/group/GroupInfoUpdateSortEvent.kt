/*
 * Data event holding group ids as a single String, not a list.
 */
package com.maverick.base.event.group

data class GroupInfoUpdateSortEvent(var groupIds: String)
