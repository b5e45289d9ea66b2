/*
 * Deletes the stored group id through the group manager when run as a suspend block; the scope
 * argument is unused.
 */
package com.maverick.group.manager

import kotlinx.coroutines.CoroutineScope

internal class GroupManagerOnMqttGroupDismissClosure(
    private val groupId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupManager.deleteGroup(groupId)
    }
}
