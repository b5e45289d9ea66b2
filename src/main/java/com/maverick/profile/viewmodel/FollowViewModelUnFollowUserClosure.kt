/*
 * Unfollows a user through the follow repository and reports the outcome on unFollowResult: true
 * for a success, false for any other result.
 */
package com.maverick.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import java.util.stream.Collectors

internal class FollowViewModelUnFollowUserClosure(
    val userId: String,
    val unFollowResult: MutableLiveData<Boolean>,
    val model: FollowViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = getFollowRepository()
        when (val result = repository.unFollow(userId)) {
            is ApiResult.Success -> {
                // Posted before the person check, so true is reported even when the response lists
                // no one.
                unFollowResult.postValue(true)
                // With no person in the response the block returns here and model.users is left
                // untouched.
                val relationship = result.data.personsList.firstOrNull()?.relationship?.toInt() ?: return
                model.users.stream().filter(RelationshipPredicate(result, relationship)).collect(Collectors.toList())
            }
            else -> {
                unFollowResult.postValue(false)
            }
        }
    }
}
