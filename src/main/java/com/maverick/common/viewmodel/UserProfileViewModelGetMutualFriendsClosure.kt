/*
 * Loads one page of mutual friends and publishes it into the given LiveData as a FollowListState.
 * A success maps the response through ProtoMapper and keeps the response total. A failure
 * publishes an empty list with total 0.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.postOrSetValue
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

internal class UserProfileViewModelGetMutualFriendsClosure(
    private val userId: String,
    private val limit: Int,
    private val pageNum: Int,
    private val liveData: MutableLiveData<FollowListState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = getFollowRepository()
        val result = followRepository.getMutualFriends(userId, limit, pageNum)
        if (result is ApiResult.Success) {
            // If the mapper returns null, an empty ArrayList takes its place, so this state never
            // holds a null list.
            liveData.postOrSetValue(
                FollowListState(
                    ProtoMapper.run { result.data.toMutualFriends() } ?: arrayListOf(),
                    result.data.total
                )
            )

        } else if (result is ApiResult.Failure) {
            liveData.postOrSetValue(FollowListState(emptyList(), 0))
        }
    }
}
