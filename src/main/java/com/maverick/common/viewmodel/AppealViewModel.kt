/*
 * Loads and submits an appeal for a group through ApiServices, returning a new LiveData per call
 * that the coroutine started by launch fills exactly once. Each response goes through
 * processApiResponse. Only an ApiResult.Success whose code is SUCCESS yields real data. Any other
 * code, and any Failure, becomes an empty string or false, so observers cannot tell a server
 * rejection from a network error.
 */
package com.maverick.common.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto

class AppealViewModel(application: Application) : BaseViewModel(application) {

    /**
     * A null groupId is sent as an empty string. The returned LiveData stays without a value until
     * the request completes.
     */
    fun getAppealContent(groupId: String?): LiveData<String> {
        val liveData = MutableLiveData<String>()
        launch({
            val response = ApiServices.api.getAppeal(groupId.orEmpty())
            val result = processApiResponse(response)
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.code == LobbyProto.ResponseCode.SUCCESS) {
                        val content = result.data.message
                        // setValue may only be called on the main thread, while postValue hands
                        // the value to the main thread later. The check picks whichever suits the
                        // thread that launch runs this block on.
                        if (isMainThread()) {
                            liveData.setValue(content)
                        } else {
                            liveData.postValue(content)
                        }
                    } else {
                        // A non-SUCCESS code discards the server message and emits the same empty
                        // string as a failure.
                        if (isMainThread()) {
                            liveData.setValue("")
                        } else {
                            liveData.postValue("")
                        }
                    }
                }
                is ApiResult.Failure -> {
                    if (isMainThread()) {
                        liveData.setValue("")
                    } else {
                        liveData.postValue("")
                    }
                }
            }
        })
        return liveData
    }

    fun submitAppeal(appeal: String, groupId: String?): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        launch({
            // A blank groupId such as "  " becomes null here, and orEmpty then sends it as "". A
            // non-blank id is sent unchanged.
            val gid = if (groupId.isNullOrBlank()) null else groupId
            val response = ApiServices.api.submitAppeal(appeal, gid.orEmpty())
            val result = processApiResponse(response)
            when (result) {
                is ApiResult.Success -> {
                    // A Success counts as true only when the response code is SUCCESS, as in
                    // getAppealContent.
                    val ok = result.data.code == LobbyProto.ResponseCode.SUCCESS
                    if (isMainThread()) {
                        liveData.setValue(ok)
                    } else {
                        liveData.postValue(ok)
                    }
                }
                is ApiResult.Failure -> {
                    if (isMainThread()) {
                        liveData.setValue(false)
                    } else {
                        liveData.postValue(false)
                    }
                }
            }
        })
        return liveData
    }
}
