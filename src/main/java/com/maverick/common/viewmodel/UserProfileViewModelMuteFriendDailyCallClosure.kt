/*
 * Sends the mute or unmute daily-call request for the user and writes the outcome to the LiveData.
 * An ApiResult.Success writes the requested mute value, and any other result writes its opposite.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope

class UserProfileViewModelMuteFriendDailyCallClosure(
    private val user: User,
    private val mute: Boolean,
    private val liveData: MutableLiveData<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val it = ApiServices.api.muteDailyCall(user.uid, mute)
        // For example, mute = true with a failed response writes false, and mute = false with a
        // failed response writes true.
        if (processApiResponse(it) is ApiResult.Success) {
            if (isMainThread()) {
                liveData.value = mute
            } else {
                liveData.postValue(mute)
            }
        } else {
            if (isMainThread()) {
                liveData.value = !mute
            } else {
                liveData.postValue(!mute)
            }
        }
    }
}
