/*
 * Loads one page of a user's mutual friends on a background task and returns the outcome through a
 * new LiveData, so each call gets its own result stream. A failed response and a thrown error both
 * emit an empty list with total 0. A success maps the response into a list plus the server's
 * total.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.common.profile.repository.followRepository
import com.maverick.common.viewmodel.FollowListState
import app.mapper.ProtoMapper

class MutualFriendsViewModel(application: Application) : BaseViewModel(application) {

    val users = MutableLiveData<User>()
    /**
     * Counts successful page loads only, so two successes and one failure leave it at 2.
     */
    var pageCount = 0

    /**
     * Returns at once with an empty LiveData, and observers receive the state when the request
     * finishes.
     */
    fun getMutualFriends(userId: String, limit: Int, pageNum: Int): LiveData<FollowListState> {
        val followListState = MutableLiveData<FollowListState>()
        launchIO(
            {
                val it = followRepository.getMutualFriends(userId, limit, pageNum)
                when (it) {
                    is ApiResult.Failure -> {
                        val state = FollowListState(emptyList(), 0)
                        // LiveData allows setValue only on the main thread, so a background
                        // completion must use postValue.
                        if (!isMainThread()) {
                            followListState.postValue(state)
                        } else {
                            followListState.value = state
                        }
                    }
                    is ApiResult.Success -> {
                        pageCount++
                        val data = it.data
                        // A null mapping result becomes an empty list, so the state never carries
                        // a null list.
                        val listData = ProtoMapper.run { data.toMutualFriends() } ?: arrayListOf()
                        val mFollowListState = FollowListState(listData, data.total)
                        if (!isMainThread()) {
                            followListState.postValue(mFollowListState)
                        } else {
                            followListState.value = mFollowListState
                        }
                    }
                }
            },
            {
                // Emits the same empty state as the failure branch, so observers cannot tell a
                // thrown error from a failed response.
                val state = FollowListState(emptyList(), 0)
                if (!isMainThread()) {
                    followListState.postValue(state)
                } else {
                    followListState.value = state
                }
            }
        )
        return followListState
    }
}
