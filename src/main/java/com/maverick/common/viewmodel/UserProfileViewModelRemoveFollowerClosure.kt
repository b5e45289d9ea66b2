/*
 * Asks the follow repository to remove the user as a follower. On success it copies the response's
 * relationship onto the passed User, signals true on the LiveData and reports the removal to
 * Amplitude. Any other result is ignored, so neither the LiveData nor the report is touched.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope

class UserProfileViewModelRemoveFollowerClosure(
    private val user: User,
    private val liveData: MutableLiveData<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        getFollowRepository().removeFollower(user.uid).let {
            when (it) {
                is ApiResult.Success -> {
                    user.apply {
                        // Mutates the passed User in place, so every holder of this same object
                        // sees the new relationship, converted with toInt.
                        relationship = it.data.user.relationship.toInt()
                    }.let {
                        if (isMainThread()) {
                            liveData.value = true
                        } else {
                            liveData.postValue(true)
                        }
                    }
                    SocialRelationAmplitudeReporter.reportRemoveFollower(user.uid)
                }
                else -> {}
            }
        }
    }
}
