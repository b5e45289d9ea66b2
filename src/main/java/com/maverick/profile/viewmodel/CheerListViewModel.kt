/*
 * Fetches one page of a user's cheer actions from the API and hands it back as LiveData. Each call
 * builds its own LiveData and starts the request through launchIO. Observers then receive exactly
 * one value: the response data on success, or the protobuf default instance on failure.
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
import com.maverick.profile.entity.ProfileBase

class CheerListViewModel(application: Application) : BaseViewModel(application) {
    val cheerList = arrayListOf<ProfileBase>()
    /**
     * A null userId is sent as an empty string via orEmpty(). lastId and limit are passed to
     * getCheersList as given.
     */
    fun loadUserCheerList(userId: String?, lastId: String, limit: Int): LiveData<LobbyProto.CheersActionList> {
        val liveData = MutableLiveData<LobbyProto.CheersActionList>()
        launchIO({
            val response = ApiServices.api.getCheersList(userId.orEmpty(), lastId, limit)
            when (val result = processApiResponse(response)) {
                is ApiResult.Success -> {
                    result.data.let {
                        // setValue may only be called on the main thread, so the value is set
                        // directly there and posted otherwise.
                        if (isMainThread()) {
                            liveData.value = it
                        } else {
                            liveData.postValue(it)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    // On failure the default instance is delivered, whose repeated fields are
                    // empty, so observers see an empty result rather than no value.
                    LobbyProto.CheersActionList.getDefaultInstance().let {
                        if (isMainThread()) {
                            liveData.value = it
                        } else {
                            liveData.postValue(it)
                        }
                    }
                }
            }
        }, null)

        return liveData
    }


}
