/*
 * Leaves a group: each invoke sends the leave request for groupId and returns what
 * processApiResponse makes of the reply.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

/**
 *   退出群组
 */
internal class GroupRepositoryLeaveGroupClosure2(
    private val groupId: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.leaveGroup(groupId)
    )
}
