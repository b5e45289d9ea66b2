package com.maverick.profile.viewmodel

import android.app.Application
import androidx.lifecycle.v_2
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.x_2

class UpdateProfileViewModel(application: Application) : BaseViewModel(application) {
    companion object {

        /**
         * A static helper that starts the request on the given model; nickname and briefIntro
         * default to null, so those fields are passed as null when omitted.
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
                launch{
                    // The network call runs on the IO dispatcher, and only its result is posted to
                    // profileResult from the coroutine launched here.
                    profileResult.n(withContext(Dispatchers.IO) {
                        ApiService.defaultApi.updateProfileDetails(
                            username = username,
                            nickname = nickname,
                            profilePhoto = profilePhoto,
                            birthday = birthday,
                            briefIntro =  briefIntro
                        )
                    })
                }
            }
        }
    }

    var profileResult = v_2<x_2<LobbyProto.EnumResponse>>()
    var draftUsername = ""
    var draftHandle = ""
    var handleResult = v_2<x_2<LobbyProto.EnumResponse>>()
    /**
     * Each call posts one result to handleResult; overlapping calls may post in any order.
     */
    fun updateUserHandle(handle: String) {
        launch {
            handleResult.n(withContext(Dispatchers.IO) {
                ApiServices.api.updateUserHandle(handle = handle)
            })
        }
    }
}
