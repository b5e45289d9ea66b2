/*
 * Captures a group id and a mute flag. When invoked, it sends the flag as is, so one class serves
 * both muting and unmuting.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositoryGroupMuteClosure2(private val groupId : String, private val mute : Boolean) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope : CoroutineScope) : Any? = processApiResponse(ApiServices.api.muteGroup(groupId, mute))
}
