/*
 * Sets a group's name, description, avatar and background on the server. All five values go in one
 * updateGroup call in constructor order, and invoke returns what processApiResponse makes of the
 * reply.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

/**
 *  修改群 group name/desc
 */
internal class GroupRepositoryUpdateGroupClosure2(
    private val groupId: String,
    private val groupName: String,
    private val groupDesc: String,
    private val groupAvatar: String,
    private val groupBg: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.updateGroup(groupId, groupName, groupDesc,groupAvatar,groupBg)
    )
}
