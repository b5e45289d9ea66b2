/*
 * Fetches a page of a room's media history for a user and returns it through a LiveData created
 * for each call. A shared loading flag is raised before the request and lowered on success, on a
 * failed response and on a thrown error. Only a success delivers data. In the other cases the
 * returned LiveData gets no value and the failure is only logged.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class PlayedMediaListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Shared by every call and starts false.
     */
    val loading = MutableLiveData(false)

    /**
     * offset and limit page through the history, so with the defaults the first call asks for
     * items 0 to 19.
     */
    fun getRoomHistoryMediaList(
        userId: String,
        roomId: String,
        offset: Int = 0,
        limit: Int = 20
    ): LiveData<LobbyProto.RoomActivityPB> {
        val state = MutableLiveData<LobbyProto.RoomActivityPB>()

        // setValue is used on the main thread and postValue from any other thread, as LiveData
        // requires.
        if (!isMainThread()) {
            loading.postValue(true)
        } else {
            loading.value = true
        }
        launchIO({
            val activityPb =
                processApiResponse(ApiServices.api.fetchHistoryMediaList(userId, roomId, offset, limit))
            when (activityPb) {
                is ApiResult.Success -> {
                    // Loading is cleared before the data is set, so an observer of both sees
                    // loading false when the list arrives.
                    if (!isMainThread()) {
                        loading.postValue(false)
                    } else {
                        loading.value = false
                    }
                    if (!isMainThread()) {
                        state.postValue(activityPb.data)
                    } else {
                        state.value = activityPb.data
                    }

                }
                is ApiResult.Failure -> {
                    if (!isMainThread()) {
                        loading.postValue(false)
                    } else {
                        loading.value = false
                    }
                    // A failed response is only logged and leaves the returned LiveData without a
                    // value.
                    LogUtil.debugWithThread(TAG, "getRoomHistoryMediaList failed $this")
                }
            }

        }, { ex ->
            if (!isMainThread()) {
                // Thrown errors also reset loading, so the flag does not stay true after a crash
                // in the request.
                loading.postValue(false)
            } else {
                loading.value = false
            }
            LogUtil.debugWithThread(TAG, "getRoomHistoryMediaList failed $ex")
        })
        return state
    }
}
