/*
 * Answers a request to join a group: each invoke sends groupId, userId and result to
 * approveGroupAddApply and returns what processApiResponse makes of the reply.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryProcessGroupAddApplyClosure2(
    private val groupId: String,
    private val userId: String,
    private val result: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.approveGroupAddApply(groupId, userId, result)
    )
}
