/*
 * Loads pending follow requests for the friend request screen. Each pendingList call creates its
 * own LiveData and runs the request through launch. The response is converted to an ApiResult, and
 * either the user list or an empty UserList is published. Observers therefore get a value on both
 * success and failure, and they must observe the returned LiveData rather than a shared field.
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

/**
 * 加好友ViewModel
 */
class FriendRequestViewModel(application: Application) : BaseViewModel(application) {
    fun pendingList(offset: Int = 0, limit: Int = 20): LiveData<LobbyProto.UserList> {
        val pendingListLiveData = MutableLiveData<LobbyProto.UserList>()

        launch(block = {
            val response = ApiServices.api.getPendingFollowRequests(offset, limit)

            when (val apiResult = processApiResponse(response)) {
                is ApiResult.Success -> {
                    val userList = apiResult.data
                    // Setting value directly is only allowed on the main thread, so postValue is
                    // used when the block runs elsewhere.
                    if (isMainThread()) {
                        pendingListLiveData.value = userList
                    } else {
                        pendingListLiveData.postValue(userList)
                    }
                }
                is ApiResult.Failure -> {
                    // A failure publishes the default instance, which has no users, instead of
                    // null.
                    val emptyUser = LobbyProto.UserList.getDefaultInstance()
                    if (isMainThread()) {
                        pendingListLiveData.value = emptyUser
                    } else {
                        pendingListLiveData.postValue(emptyUser)
                    }
                }
            }
        })

        return pendingListLiveData
    }
}
