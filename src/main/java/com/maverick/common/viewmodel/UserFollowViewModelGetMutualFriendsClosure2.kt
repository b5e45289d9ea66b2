package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.isMainThread

// Error handler for loading mutual friends: publishes an empty list state for the user.
internal class UserFollowViewModelGetMutualFriendsClosure2(
    private val liveData: MutableLiveData<FollowListState>,
    private val userId: String
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        // The throwable is ignored; any failure yields an empty list with zero.
        val result = FollowListState(emptyList(), 0L)
        result.userId = userId
        // setValue is only allowed on the main thread; postValue defers delivery to it, so
        // off-main callers still publish safely.
        if (isMainThread()) liveData.setValue(result) else liveData.postValue(result)
    }
}
