/*
 * Hands the stored group id to the group manager's deletion when run as a suspend block; the scope
 * goes unused.
 */
package com.maverick.group.manager

import kotlinx.coroutines.CoroutineScope

internal class GroupManagerOnMqttGroupUserKickedClosure(
    private val groupId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupManager.deleteGroup(groupId)
    }
}
