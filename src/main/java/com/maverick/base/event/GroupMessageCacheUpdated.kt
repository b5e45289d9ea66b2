package com.maverick.base.event

/**
 * Triggered when some group messages are cache updated.
 *
 * @param groupIds Set of affected group IDs
 */
data class GroupMessageCacheUpdated(
    val groupIds: Set<String>
)
