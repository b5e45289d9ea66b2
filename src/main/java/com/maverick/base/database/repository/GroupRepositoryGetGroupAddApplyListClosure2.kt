/*
 * Captures a group, a page size and a timestamp. When invoked, it picks one of two
 * join-application list requests and returns processApiResponse's result.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryGetGroupAddApplyListClosure2(private val lastTimeStamp : Long, private val groupId : String, private val limit : Long) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? =
        // -1 means there is no timestamp to page from
        if (lastTimeStamp == -1L) {
            processApiResponse(ApiServices.api.getGroupAddApplyList(groupId, limit))
        } else {
            // Every other value, zero included, is sent as the point to page from, with the same
            // group id and limit.
            processApiResponse(ApiServices.api.getGroupAddApplyListSince(groupId, limit, lastTimeStamp))
        }
}
