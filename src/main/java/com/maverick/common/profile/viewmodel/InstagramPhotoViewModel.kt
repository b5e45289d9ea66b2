/*
 * Connects or disconnects the user's Instagram link through the API and reports each outcome as a
 * Boolean on a new LiveData returned to the caller. Each call creates its own MutableLiveData, so
 * observers must watch the instance that call returned. The value arrives later through postValue,
 * which accepts updates from any thread.
 */
package com.maverick.common.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ThirdPartyApi
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import events.InstagramAuthEvent

class InstagramPhotoViewModel(application: Application) : BaseViewModel(application) {

    fun disconnect():LiveData<Boolean> {
        val disconnectState = MutableLiveData<Boolean>()
        launch({
            val disconnectInstagram =
                ApiServices.api.disconnectInstagram("")
            // Success posts true and any other ApiResult posts false. Unlike authentication, no
            // RxBus event is sent here.
            when (processApiResponse(disconnectInstagram)) {
                is ApiResult.Success -> {
                    disconnectState.postValue(true)
                }
                else -> {
                    disconnectState.postValue(false)
                }
            }
        })
        return disconnectState
    }


    fun instagramAuthentication(code: String): LiveData<Boolean> {
        val authResult = MutableLiveData<Boolean>()
        launch({
            val authenticateCall = ApiService.defaultApi.authenticateInstagram(code)
            // Logs the raw HTTP status code before the response is mapped.
            LogUtil.debugWithTag("debug_log", " --> instagramAuthentication.code = ${authenticateCall.code()} ")
            // On Success the LiveData gets true, the connection is recorded as an Amplitude event
            // and user property, and InstagramAuthEvent(true) goes to RxBus subscribers. Any
            // failure posts false and publishes InstagramAuthEvent(false).
            when (processApiResponse(authenticateCall)) {
                is ApiResult.Success -> {
                    authResult.postValue(true)
                    AmplitudeTracker.logEvent("isInstagramConnected", AmplitudeTracker.buildJson("isInstagramConnected" to "Yes"))
                    AmplitudeTracker.setUserProperty(
                        "isInstagramConnected",
                        "Yes"
                    )
                    LogUtil.info(
                        UserPropertyAmp.TAG,
                        "isInstagramConnected()---  isConnected = Yes"
                    )
                    RxBus.getInstance().publish(InstagramAuthEvent(true))
                }
                else -> {
                    authResult.postValue(false)
                    RxBus.getInstance().publish(InstagramAuthEvent(false))
                }
            }
        })
        return authResult
    }
}
