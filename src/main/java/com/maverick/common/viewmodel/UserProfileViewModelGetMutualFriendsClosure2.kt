/*
 * Ignores the Throwable and writes a FollowListState with an empty list and a count of zero. It
 * sets the value directly on the main thread and posts it otherwise, so every error type gives
 * observers the same cleared state.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.isMainThread

// Publishes an empty mutual friends state when loading fails.
class UserProfileViewModelGetMutualFriendsClosure2(
    private val liveData: MutableLiveData<FollowListState>,
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        liveData.run {
            FollowListState(listOf(), 0).let { topN ->
                if (isMainThread()) {
                    value = topN
                } else {
                    postValue(topN)
                }
            }
        }
    }
}
