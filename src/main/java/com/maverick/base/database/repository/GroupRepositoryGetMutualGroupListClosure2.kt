/*
 * Captures one user id and, when invoked as a suspend function, requests the groups shared with
 * that user and returns processApiResponse's result.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryGetMutualGroupListClosure2(private val userId : String) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.getMutualGroupList(userId))
}
