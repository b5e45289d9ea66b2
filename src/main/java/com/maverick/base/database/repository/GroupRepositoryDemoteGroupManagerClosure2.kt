/*
 * Captures a group id and a user id string. When invoked as a suspend function, it passes both
 * unchanged to the manager demotion call and returns processApiResponse's result.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryDemoteGroupManagerClosure2(private val groupId : String, private val userIds : String) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.demoteGroupManagers(groupId, userIds))
}
