/*
 * Captures a group id with a limit and offset for paging. When invoked, it requests that slice of
 * the member list and returns processApiResponse's result.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryGroupGroupMemberListClosure2(private val groupId : String, private val limit : Int, private val offset : Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.getGroupMemberList(groupId, limit, offset))
}
