package com.maverick.common.profile.repository

import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the processed removeFollower result without touching local state.
 */
internal class FollowRepositoryRemoveFollowerClosure2(private val userId: String) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        processApiResponse(method = { ApiServices.api.removeFollower(userId) })

}
