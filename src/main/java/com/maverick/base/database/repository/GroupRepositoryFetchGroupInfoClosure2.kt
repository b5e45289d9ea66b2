/*
 * Captures one group id and, when invoked as a suspend function, requests that group's info and
 * returns whatever processApiResponse yields.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryFetchGroupInfoClosure2(private val groupId : String) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.getGroupInfo(groupId))
}
