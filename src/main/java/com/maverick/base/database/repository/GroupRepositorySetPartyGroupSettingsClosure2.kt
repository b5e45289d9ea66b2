/*
 * Sends a group's party settings, the enable flag plus timeLimit and frequency, in one
 * setPartyGroupSettings call. The numbers are passed on without any check, and processApiResponse
 * handles the reply.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

internal class GroupRepositorySetPartyGroupSettingsClosure2(
    private val groupId: String,
    private val enable: Boolean,
    private val timeLimit: Int,
    private val frequency: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.setPartyGroupSettings(groupId, enable, timeLimit, frequency)
    )
}
