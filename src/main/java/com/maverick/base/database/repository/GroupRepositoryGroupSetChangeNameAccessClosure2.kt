/*
 * Captures a group id and an access value for renaming. When invoked, it passes the Int to the API
 * with no range check here and returns processApiResponse's result.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryGroupSetChangeNameAccessClosure2(private val groupId : String, private val access : Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.setChangeNameAccess(groupId, access))
}
