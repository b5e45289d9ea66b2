/*
 * Sets whether a group's invitations need approval: each invoke sends groupId with the flag in one
 * call and returns what processApiResponse makes of the reply.
 */
package com.maverick.base.database.repository

import com.maverick.base.http.ApiServices.api
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 设置Group邀请权限
 */
internal class GroupRepositorySetInvitationApprovalClosure2(
    private val groupId: String,
    private val invitationApproval: Boolean,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = processApiResponse(
        api.setInvitationApproval(groupId, invitationApproval)
    )
}
