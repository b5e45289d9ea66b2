/*
 * Unfollows userId through the follow repository and reports true or false on unFollowResult. On
 * success it also updates the User in the model's userLiveData, taking the relationship from the
 * first person in the response and lowering followerCount by one, then writes that same object
 * back.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope

class UserProfileViewModelUnFollowUserClosure(
    private val userId: String,
    private val unFollowResult: MutableLiveData<Boolean>,
    private val model: UserProfileViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        getFollowRepository().unFollow(userId).let {
            when (it) {
                is ApiResult.Success -> {
                    // unFollowResult is always posted, even on the main thread, so its observers
                    // are notified asynchronously.
                    unFollowResult.postValue(true)
                    model.userLiveData.run {
                        // Throws when userLiveData holds no value, even though the unfollow
                        // request has already succeeded.
                        val current = value
                            ?: throw NullPointerException("MutableLiveData<${User::class.java}> not contain value.")
                        current.apply {
                            // Requires at least one person in the response; indexing an empty
                            // personsList throws.
                            relationship = it.data.personsList[0].relationship.toInt()
                            // For example, a followerCount of 10 becomes 9 on the object that
                            // userLiveData already holds.
                            followerCount += -1
                        }.let {
                            if (isMainThread()) {
                                value = it
                            } else {
                                postValue(it)
                            }
                        }
                    }
                }

                else -> {
                    unFollowResult.postValue(false)
                }
            }
        }
    }
}
