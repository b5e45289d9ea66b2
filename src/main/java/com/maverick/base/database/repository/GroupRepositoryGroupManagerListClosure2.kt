/*
 * Captures one group id and, when invoked as a suspend function, requests that group's manager
 * list and returns processApiResponse's result.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryGroupManagerListClosure2(private val groupId : String) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.getGroupManagerList(groupId))
}
