/*
 * Sends profile edits and handle changes to the server and publishes each raw Retrofit response
 * through its own LiveData. The static updateProfile writes profileResult on the model passed in,
 * and updateUserHandle writes handleResult. Each request runs inside withContext(Dispatchers.IO),
 * and its response is set on the LiveData after the IO block returns.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class UpdateProfileViewModel(application: Application) : BaseViewModel(application) {
    companion object {

        /**
         * JvmStatic lets Java call this without going through the companion. Callers may leave out
         * nickname and briefIntro, which default to null.
         */
        @JvmStatic
        fun updateProfile(
            model: UpdateProfileViewModel,
            username: String?,
            nickname: String? = null,
            profilePhoto: String?,
            birthday: Long?,
            briefIntro: String? = null
        ) {
            model.apply {
                launch({
                    // setValue must run on the main thread, so only the network call is moved to
                    // IO. The call's Response comes back to the launching context before it is
                    // set.
                    profileResult.setValue(withContext(Dispatchers.IO) {
                        ApiService.defaultApi.updateProfileDetails(
                            username = username,
                            nickname = nickname,
                            avatarUrl = profilePhoto,
                            birthday = birthday,
                            briefIntro =  briefIntro
                        )
                    })
                })
            }
        }
    }

    var profileResult = MutableLiveData<Response<LobbyProto.EnumResponse>>()
    var draftUsername = ""
    var draftHandle = ""
    var handleResult = MutableLiveData<Response<LobbyProto.EnumResponse>>()
    fun updateUserHandle(handle: String) {
        launch({
            handleResult.setValue(withContext(Dispatchers.IO) {
                ApiServices.api.updateUserHandle(handle = handle)
            })
        })
    }
}
