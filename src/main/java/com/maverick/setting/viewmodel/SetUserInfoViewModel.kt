/*
 * Sends profile edits to the server and hands each outcome back to the UI. Each method starts work
 * through launchIO, calls the API, turns the Retrofit response into an ApiResult with
 * processApiResponse, then switches to Dispatchers.Main before delivering it. updateProfile and
 * updateUserHandle return their own new LiveData per call, so an observer sees only that request's
 * result, while saveBriefWord reports through a callback.
 */
package com.maverick.setting.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class SetUserInfoViewModel(application: Application) : BaseViewModel(application) {

    var username: String = ""
    var nickname: String = ""

    fun updateProfile(
        username: String?,
        nickname: String? = null,
        profilePhoto: String?,
        birthday: Long?,
        briefIntro: String? = null
    ): LiveData<ApiResult<LobbyProto.EnumResponse>> {

        // A fresh LiveData for each call; it holds no value until the request finishes and is then
        // set exactly once.
        val result = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        launchIO({
            val response = ApiService.getInstance().updateProfileDetails(
                username,
                nickname,
                profilePhoto,
                birthday,
                briefIntro
            )
            val processResponse1 = processApiResponse(response)
            // Results are delivered on the main thread
            withContext(Dispatchers.Main) {
                // Assigning value directly works only because this block runs on the main thread.
                result.value = processResponse1
            }
        }, null)
        return result
    }

    fun updateUserHandle(handle: String?): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        val result = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()

        launchIO({
            // Goes through ApiServices.api, a different client from the ApiService.getInstance()
            // used by the other two methods.
            val response: Response<LobbyProto.EnumResponse> = ApiServices.api.updateUserHandle(handle)
            val results = processApiResponse(response)
            withContext(Dispatchers.Main) {
                result.value = results
            }
        }, null)

        return result
    }

    /**
     * Saves only the bio; the handler gets the processed result on the main thread.
     */
    fun saveBriefWord(briefIntro: String, onResult: (ApiResult<LobbyProto.EnumResponse>) -> Unit) {
        launchIO({
            // Reuses the full profile call with null for the four other fields.
            val response = ApiService.getInstance().updateProfileDetails(null, null, null, null, briefIntro)
            val results = processApiResponse(response)
            withContext(Dispatchers.Main) {
                onResult.invoke(results)
            }
        }, null)
    }
}
