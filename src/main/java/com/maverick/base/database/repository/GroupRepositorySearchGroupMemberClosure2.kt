/*
 * Searches the members of groupId for q one page at a time: offset and limit go to
 * searchGroupMember unchanged, and the reply passes through processApiResponse before it is
 * returned.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositorySearchGroupMemberClosure2(
    private val groupId: String,
    private val q: String,
    private val offset: Int,
    private val limit: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.searchGroupMember(groupId, q, offset, limit)
    )
}
