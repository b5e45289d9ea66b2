/*
 * Asks the server to make the users in userIds managers of groupId, passing userIds on as one
 * string, and returns what processApiResponse makes of the reply.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryPromoteGroupManagerClosure2(
    private val groupId: String,
    private val userIds: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.promoteGroupManagers(groupId, userIds)
    )
}
