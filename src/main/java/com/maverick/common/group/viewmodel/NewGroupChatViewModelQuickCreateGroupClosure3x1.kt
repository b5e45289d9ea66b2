/*
 * Suspending step that registers a created group with the group service through
 * onCreateGroupSuccess and then hands the same group to the onSuccess callback, in that order.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule
import kotlinx.coroutines.CoroutineScope

internal class NewGroupChatViewModelQuickCreateGroupClosure3x1(
    val group: Group,
    val onSuccess: (Group) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.getService().onCreateGroupSuccess(group)
        onSuccess.invoke(group)
    }
}
